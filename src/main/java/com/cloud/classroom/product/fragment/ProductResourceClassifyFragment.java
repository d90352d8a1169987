/*
 * Shows a pull-to-refresh grid of product resources for one product type, split into an "all" tab
 * and a "my" tab, with productGridState holding 0 or 1 to pick the tab. The all tab sends paged
 * requests narrowed by grade, subject and version, and it loads the grade list for the popup from
 * a separate classify request. The my tab needs a logged-in user and sends paged requests for that
 * user's own products. Each tab keeps its own cached list, and the tab chosen is saved per product
 * type so the next open starts on it. Network replies come back through the listener callbacks,
 * which drop replies meant for the tab not being shown; a broadcast can mark the my list as stale.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.HomePageSearchConditionActivity;
import com.cloud.classroom.IflytekSpeechChapterListActivity;
import com.cloud.classroom.adapter.ProductBookGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ResourceClassifyBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetAllProductResourceList;
import com.cloud.classroom.entry.GetMyProductResourceList;
import com.cloud.classroom.entry.GetResourceClassifyEntry;
import com.cloud.classroom.sharedpreferences.AllOrMyStatePreferences;
import com.cloud.classroom.sharedpreferences.LanguagePreferences;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.ProductClassifyListPopuWindow;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of the two list entries, the classify entry and the classify popup, and
 * handles clicks itself, so every reply and selection comes back into this one object.
 */
public class ProductResourceClassifyFragment extends BaseFragment implements GetAllProductResourceList.GetAllProductResourceListener, View.OnClickListener, GetMyProductResourceList.GetMyProductResourceListListener,
        ProductClassifyListPopuWindow.OnClassifyItemClickListener, GetResourceClassifyEntry.GetResourceClassifyListener {
    /**
     * Set by the host through the setter and used only when the close button is tapped; when it is
     * null the tap does nothing.
     */
    private ProductHomeFragment.OnProductTitleBarListener onProductTitleBarListener;
    private ProductBookGridAdapter productBookGridAdapter;
    private GetAllProductResourceList getAllProductResourceList;
    private GetMyProductResourceList getMyProductResourceList;
    private GetResourceClassifyEntry getResourceClassifyEntry;
    private ProductClassifyListPopuWindow productClassifyListPopuWindow;
    /**
     * Read from the arguments in onCreate; "eval" changes the title layout and the item-click
     * path, "offLine" skips the my-tab request, and an empty value skips every list request.
     */
    private String productType = "";
    /**
     * 0 means the all tab and 1 means the my tab; the callbacks, refresh handlers and item clicks
     * all branch on this value.
     */
    private int productGridState = 0;
    /**
     * Passed unchanged to every classify request and never assigned anywhere else in this class.
     */
    private int classifyType = 0;
    /**
     * 提取用来显示的标题
     */
    private String productName = "";
    /**
     * 根据屏幕宽度动态计算每页显示数量
     */
    private int pageSize = 4 * 4;
    /**
     * Filled by ViewUtils.inject in onCreateView, so these views are null until that call;
     * initView depends on them being set.
     */
    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView mLoadingCommonView;
    @ViewInject(R.id.product_all_course)
    private TextView allCourseButton;
    @ViewInject(R.id.product_my_course)
    private TextView myCourseButton;
    @ViewInject(R.id.home_product_title)
    private TextView productTitle;
    @ViewInject(R.id.home_product_close)
    private TextView productFragmentClose;
    @ViewInject(R.id.product_search_text)
    private ImageView productSearch;
    @ViewInject(R.id.resource_classify_grade_text)
    private TextView gradeText;
    @ViewInject(R.id.resource_classify_grade_view)
    private RelativeLayout gradeView;
    @ViewInject(R.id.resource_classify_subject_text)
    private TextView subjectText;
    @ViewInject(R.id.resource_classify_subject_view)
    private RelativeLayout subjectView;
    @ViewInject(R.id.resource_classify_version_text)
    private TextView versionText;
    @ViewInject(R.id.resource_classify_version_view)
    private RelativeLayout versionView;
    /**
     * Its adapter is shared by both tabs, and switching tabs swaps which list the adapter shows.
     */
    @ViewInject(R.id.textbook_grid)
    private PullToRefreshGridView textBookGrid;
    /**
     * The row of grade, subject and version filters, made visible only on the all tab by
     * onProductButtonSelector.
     */
    @ViewInject(R.id.resource_classify_view)
    private LinearLayout classifyView;
    @ViewInject(R.id.resource_type_title)
    private RelativeLayout resourceTitle;
    @ViewInject(R.id.resource_type_title_divider)
    private View resourceTitleDivider;
    /**
     * Assigned in initView and read in onCreateView and onGetCategoryFinish for the user type and
     * grade; the my-tab paths fetch the user again instead.
     */
    private UserModule mUserModule;
    /**
     * 存储所有产品的信息
     */
    private List<ProductResourceBean> allProductResourceBeanList = new ArrayList<ProductResourceBean>();
    /**
     * 存储我的产品的信息
     */
    private List<ProductResourceBean> myProductResourceBeanList = new ArrayList<ProductResourceBean>();
    /**
     * 教材年级
     */
    private String grade = "";
    /**
     * 教材学科
     */
    private String disciplineCode = "";
    /**
     * 教材版本
     */
    private String textBook = "";
    /**
     * 搜索关键字
     */
    private String keyword = "";
    /**
     * 年级列表数据
     */
    private ResourceClassifyBean resourceClassifyBean;
    /**
     * 监听的广播action
     */
    protected String[] broadcastReceiverActions = new String[]{"ProductMarkStatusAction"};
    /**
     * 切换到我的产品时是否需要重新加载
     */
    private boolean refreshMy = false;

    /**
     * Must be called before the close button is tapped, or the tap is ignored.
     */
    public void setOnProductTitleBarListener(ProductHomeFragment.OnProductTitleBarListener onProductTitleBarListener) {
        this.onProductTitleBarListener = onProductTitleBarListener;
    }

    /**
     * Stores the type and display name in the arguments bundle so onCreate can restore them when
     * the fragment is recreated.
     */
    public static ProductResourceClassifyFragment newInstance(String productType, String productName) {
        ProductResourceClassifyFragment f = new ProductResourceClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productType", productType);
        bundle.putString("productName", productName);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments the bundle would
        // be null here.
        Bundle bundle = getArguments();
        productType = bundle.getString("productType");
        productName = bundle.getString("productName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_product_resource_classify_layout, container, false);
        // Injection must come before initView, which reads the injected views and sets
        // mUserModule.
        ViewUtils.inject(this, mRootView);
        initView(mRootView);
        // Listens for the ProductMarkStatusAction broadcast, which onReceiver handles.
        registBaseReceiver(broadcastReceiverActions, false, false);
        productClassifyListPopuWindow = new ProductClassifyListPopuWindow(getActivity(), this);
        // Each column needs the column width plus a 10dp gap, so the page size is the number of
        // whole columns times four rows; for example a 1080px screen with a 250px item gives 1080
        // / 250 = 4 columns (integer division), so 16 items per page.
        int width = CommonUtils.getDisplayMetricsWidth(getActivity());
        int itemW = getActivity().getResources().getDimensionPixelOffset(R.dimen.collection_column_width) + (CommonUtils.dip2px(
                getActivity(), 10));
        pageSize = width / itemW * 4;
        // Restores the tab last saved for this product type, so a type last left on the my tab
        // opens there.
        productGridState = AllOrMyStatePreferences.getProductTypeState(getActivity(), productType);
        if (productGridState == 0) {
            // The classify request is sent before grade is filled in from the user below, so it
            // carries the grade value as it stands at this point.
            getResourceClassifyEntry();
            // A student's own grade becomes the default grade filter, so the first all-tab page is
            // already narrowed to that grade.
            if (mUserModule.getUserType().equals(UserBeanFactory.Student))
                grade = mUserModule.getGrade();
            getHomePageDataList();
        } else {
            getMyProductResourceList();
        }
        // Styles the tab buttons and shows or hides the filter row to match the restored tab.
        onProductButtonSelector(productGridState);
        return mRootView;
    }

    private void initView(View mRootView) {
        // The eval type shows no resource type title or its divider.
        if (productType.equals("eval")) {
            resourceTitle.setVisibility(View.GONE);
            resourceTitleDivider.setVisibility(View.GONE);
        } else {
            resourceTitle.setVisibility(View.VISIBLE);
            resourceTitleDivider.setVisibility(View.VISIBLE);
        }
        // mUserModule is set here, so onCreateView can only read it after initView has returned.
        mUserModule = super.getUserModule();
        gradeView.setOnClickListener(this);
        subjectView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        // In English the button labels are used alone; in any other language the product name is
        // added after the label.
        String language = LanguagePreferences.getLanguageState(getActivity());
        if ("en".equals(language)) {
            allCourseButton.setText(getString(R.string.product_resource_all));
            myCourseButton.setText(getString(R.string.product_resource_my));
        } else {
            allCourseButton.setText(getString(R.string.product_resource_all) + productName);
            myCourseButton.setText(getString(R.string.product_resource_my) + productName);
        }
        allCourseButton.setOnClickListener(this);
        myCourseButton.setOnClickListener(this);
        productFragmentClose.setText(getString(R.string.back));
        productSearch.setOnClickListener(this);
        productFragmentClose.setOnClickListener(this);
        productBookGridAdapter = new ProductBookGridAdapter(getActivity());
        // BOTH lets the grid take a pull-down (reload from page 1) and a pull-up (next page).
        textBookGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        // The retry on the error layout requests the next page of the current tab; when that tab's
        // list is empty this is page 1.
        mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productGridState == 0) {
                    getHomePageDataList();
                } else {
                    getMyProductResourceList();
                }
            }
        });
        textBookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ProductResourceBean mProductResourceBean;
                // Position indexes the list of the tab now shown, which matches what the adapter
                // holds because every tab switch resets the adapter to that list.
                if (productGridState == 0) {
                    mProductResourceBean = allProductResourceBeanList.get(position);
                } else {
                    mProductResourceBean = myProductResourceBeanList.get(position);
                }
                // Eval resources open the speech chapter list only for a logged-in user; with no
                // user id the login screen opens with the "ProductManager" tag instead.
                if (productType.equals("eval")) {
                    // 未登录时先跳转登录
                    UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
                    if (TextUtils.isEmpty(mUserModule.getUserId())) {
                        UserAccountManage.startLoginActivity(getActivity(), "ProductManager", true);
                    } else {
                        Bundle b = new Bundle();
                        b.putSerializable("ProductResourceBean", mProductResourceBean);
                        openActivity(IflytekSpeechChapterListActivity.class, b);
                    }
                } else {
                    ProductOperationUtils.openProductResource(getActivity(), mProductResourceBean, null);
                }
            }
        });
        textBookGrid.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
                // Stamps the pull-down header with the current date and time as the last update.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing the cached list makes the paging code start again at page 1, and the
                // adapter is emptied so old items are not shown during the reload.
                if (productGridState == 0) {
                    allProductResourceBeanList.clear();
                    productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
                    getHomePageDataList();
                } else {
                    myProductResourceBeanList.clear();
                    productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
                    getMyProductResourceList();
                }
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
                // The list is kept, so the request asks for the page after the last one loaded.
                if (productGridState == 0) {
                    getHomePageDataList();
                } else {
                    getMyProductResourceList();
                }
            }
        });
        // The adapter starts with an empty list until the first reply arrives.
        textBookGrid.getRefreshableView().setAdapter(productBookGridAdapter);
        productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
    }

    /**
     * Both visibility hooks are left empty, so loading is driven only by creation, clicks,
     * refreshes and broadcasts.
     */
    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    /**
     * @描述：获取首页列表数据
     */
    private void getHomePageDataList() {
        // With no product type no request is sent and the loading view is not shown.
        if (!TextUtils.isEmpty(productType)) {
            // The entry is created lazily because releaseResources sets it to null, so a later
            // call builds a new one.
            if (getAllProductResourceList == null) {
                getAllProductResourceList = new GetAllProductResourceList(getActivity(), this);
            }
            // The next page comes from the last cached item: if that item says it came from page
            // 2, page 3 is asked for; an empty list asks for page 1.
            int pageNumber = 1;
            if (allProductResourceBeanList.size() > 0)
                pageNumber = allProductResourceBeanList.get(allProductResourceBeanList.size() - 1).getCurrentPage() + 1;
            else {
                // The full loading view appears only for a first page; later pages rely on the
                // grid's own footer spinner.
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setLoadingState("正在加载...");
            }
            // Sends every current filter (grade, subject, version, keyword) with each page, so
            // changing a filter must also clear the list so paging restarts.
            getAllProductResourceList.getAllProductResource(productType, grade, disciplineCode, textBook, keyword, pageNumber, pageSize);
        }
    }

    private void getResourceClassifyEntry() {
        if (!TextUtils.isEmpty(productType)) {
            if (getResourceClassifyEntry == null) {
                getResourceClassifyEntry = new GetResourceClassifyEntry(getActivity(), this);
            }
            // A grade list that is already loaded is reused, so the classify request runs again
            // only while that list is missing or empty.
            if (resourceClassifyBean == null || resourceClassifyBean.getGradeList() == null || resourceClassifyBean.getGradeList().size() == 0)
                getResourceClassifyEntry.getResourceClassify(productType, grade, disciplineCode, keyword, classifyType);
        }
    }

    /**
     * Cancels every pending request and drops the entries so their callbacks do not arrive later;
     * the getters rebuild an entry when it is next needed.
     */
    @Override
    public void releaseResources() {
        if (getAllProductResourceList != null) {
            getAllProductResourceList.cancelEntry();
            getAllProductResourceList = null;
        }
        if (getMyProductResourceList != null) {
            getMyProductResourceList.cancelEntry();
            getMyProductResourceList = null;
        }
        if (getResourceClassifyEntry != null) {
            getResourceClassifyEntry.cancelEntry();
            getResourceClassifyEntry = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the close, search, two tab and three filter buttons.
        switch (v.getId()) {
            case R.id.home_product_close:
                if (onProductTitleBarListener != null)
                    onProductTitleBarListener.onPopFragment(ProductResourceClassifyFragment.class.getSimpleName());
                break;
            case R.id.product_search_text:
                openActivity(HomePageSearchConditionActivity.class);
                break;
            case R.id.product_all_course:
                // The grid stays hidden until data is shown, either straight from the cache below
                // or when the reply arrives.
                textBookGrid.setVisibility(View.INVISIBLE);
                // An empty cache triggers both a first-page request and, if still needed, the
                // grade list request.
                if (allProductResourceBeanList == null || allProductResourceBeanList.size() == 0) {
                    getHomePageDataList();
                    getResourceClassifyEntry();
                } else {
                    textBookGrid.setVisibility(View.VISIBLE);
                    mLoadingCommonView.setVisibility(View.GONE);
                    productBookGridAdapter.setDataList(allProductResourceBeanList);
                }
                // The state is saved per product type so the fragment reopens on this tab.
                productGridState = 0;
                AllOrMyStatePreferences.catchProductTypeState(getActivity(), productType, productGridState);
                onProductButtonSelector(productGridState);
                break;
            case R.id.product_my_course:
                // With no logged-in user the tab does not switch and the login screen opens
                // instead.
                UserModule mUserModule = super.getUserModule();
                if (mUserModule == null || TextUtils.isEmpty(mUserModule.getUserId())) {
                    startLoginActivity();
                } else {
                    textBookGrid.setVisibility(View.INVISIBLE);
                    // A broadcast received while the my tab was not shown sets refreshMy, so the
                    // first tap afterwards drops the cache and reloads from page 1.
                    if (refreshMy) {
                        refreshMy = false;
                        myProductResourceBeanList.clear();
                        productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
                        getMyProductResourceList();
                    } else {
                        if (myProductResourceBeanList == null || myProductResourceBeanList.size() == 0) {
                            getMyProductResourceList();
                        } else {
                            textBookGrid.setVisibility(View.VISIBLE);
                            mLoadingCommonView.setVisibility(View.GONE);
                            productBookGridAdapter.setDataList(myProductResourceBeanList);
                        }
                    }
                    // The state and the saved preference change only after the login check passes.
                    productGridState = 1;
                    AllOrMyStatePreferences.catchProductTypeState(getActivity(), productType, productGridState);
                    onProductButtonSelector(productGridState);
                }
                break;
            // The grade popup opens only when the grade list has arrived; otherwise a toast is
            // shown and the list is requested again.
            case R.id.resource_classify_grade_view:
                if (resourceClassifyBean != null && resourceClassifyBean.getGradeList() != null && resourceClassifyBean.getGradeList().size() != 0)
                    productClassifyListPopuWindow.showGradeList(gradeView, resourceClassifyBean.getGradeList());
                else {
                    CommonUtils.showShortToast(getActivity(), "正在加载年级列表，请稍后...");
                    getResourceClassifyEntry();
                }
                break;
            case R.id.resource_classify_subject_view:
                // Subjects depend on the chosen grade, so a grade must be picked first.
                if (TextUtils.isEmpty(grade)) {
                    CommonUtils.showShortToast(getActivity(), "请先选择年级");
                } else {
                    productClassifyListPopuWindow.showSubjectList(subjectView, grade, productType);
                }
                break;
            case R.id.resource_classify_version_view:
                // Versions depend on both grade and subject, checked in that order so the toast
                // names the first missing choice.
                if (TextUtils.isEmpty(grade)) {
                    CommonUtils.showShortToast(getActivity(), "请先选择年级");
                } else if (TextUtils.isEmpty(disciplineCode)) {
                    CommonUtils.showShortToast(getActivity(), "请先选择学科");
                } else {
                    productClassifyListPopuWindow.showVersionList(versionView, grade, disciplineCode, productType);
                }
                break;
        }
    }

    /**
     * Only 0 and 1 are styled; any other value leaves the buttons and the filter row unchanged.
     */
    private void onProductButtonSelector(int mProductState) {
        switch (mProductState) {
            case 0:
                myCourseButton.setBackgroundResource(R.drawable.product_button_uncheck_bg);
                myCourseButton.setTextColor(0xff000000);
                allCourseButton.setBackgroundResource(R.drawable.product_button_checked_bg);
                allCourseButton.setTextColor(0xffFFFFFF);
                classifyView.setVisibility(View.VISIBLE);
                break;
            case 1:
                myCourseButton.setBackgroundResource(R.drawable.product_button_checked_bg);
                myCourseButton.setTextColor(0xffFFFFFF);
                allCourseButton.setBackgroundResource(R.drawable.product_button_uncheck_bg);
                allCourseButton.setTextColor(0xff000000);
                classifyView.setVisibility(View.GONE);
                break;
        }
    }

    private void getMyProductResourceList() {
        // Unlike the other entries, this one gets its listener through a setter after it is built.
        if (getMyProductResourceList == null) {
            getMyProductResourceList = new GetMyProductResourceList(getActivity());
            getMyProductResourceList.setProductResourceListener(this);
        }
        if (!TextUtils.isEmpty(productType)) {
            UserModule mUserModule = super.getUserModule();
            // Offline products and users with no id send no request, so the loading view is not
            // shown for them either.
            if (!productType.equals("offLine") && !TextUtils.isEmpty(mUserModule.getUserId())) {
                int pageNumber = 1;
                // Same paging rule as the all tab: last cached item's page plus one, or page 1
                // when the cache is empty.
                if (myProductResourceBeanList.size() > 0)
                    pageNumber = myProductResourceBeanList.get(myProductResourceBeanList.size() - 1).getCurrentPage() + 1;
                else {
                    mLoadingCommonView.setVisibility(View.VISIBLE);
                    mLoadingCommonView.setLoadingState("正在加载...");
                }
                // The page number is sent as a string and no page size is passed, so the server
                // decides how many items come back.
                getMyProductResourceList.getMyProductResourceList(mUserModule.getUserId(), productType, pageNumber + "");
            }
        }
    }

    @Override
    public void onTextBookListFinish(String code, String message, List<ProductResourceBean> mTextBookList) {
        // The pull spinner is stopped before the tab check so it never stays spinning, even when
        // the reply is dropped.
        textBookGrid.onRefreshComplete();
        // A reply that comes after the user went to the all tab is not shown there.
        if (productGridState != 1)
            return;
        mLoadingCommonView.setVisibility(View.GONE);
        // "-1" is a failure: a full error view when nothing is cached, only a toast when items are
        // already shown.
        if (code.equals("-1")) {
            if (myProductResourceBeanList.size() == 0) {
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setErrorState(-1, message);
            } else {
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
        // "-2" means no data: on an empty cache the adapter is cleared and the empty-shelf view is
        // shown; with items already shown it means there are no more pages.
        if (code.equals("-2")) {
            if (myProductResourceBeanList.size() == 0) {
                productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setNodataState(R.drawable.transparent, "您的书架中该类资源为空，赶紧去收集吧");
            } else {
                CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
            }
        }
        // "0" with a list appends the page and shows the grid; "0" with a null list is treated
        // like a failure.
        if (code.equals("0")) {
            if (mTextBookList != null) {
                mLoadingCommonView.setVisibility(View.GONE);
                textBookGrid.setVisibility(View.VISIBLE);
                // Appending keeps earlier pages, so the last item's page number drives the next
                // pull-up request.
                myProductResourceBeanList.addAll(mTextBookList);
                productBookGridAdapter.setDataList(myProductResourceBeanList);
            } else {
                if (myProductResourceBeanList.size() == 0) {
                    mLoadingCommonView.setVisibility(View.VISIBLE);
                    mLoadingCommonView.setErrorState(-1, message);
                } else {
                    CommonUtils.showShortToast(getActivity(), message);
                }
            }
        }
    }

    @Override
    public void onGetCategoryFinish(String code, String message, ResourceClassifyBean resourceClassifyBean) {
        // A reply counts only with code "0" and a non-empty grade list; otherwise the cached
        // classify data is left as it was.
        if (code.equals("0") && resourceClassifyBean.getGradeList() != null && resourceClassifyBean.getGradeList().size() != 0) {
            if (this.resourceClassifyBean == null) {
                this.resourceClassifyBean = new ResourceClassifyBean();
            }
            // Only the grade list is copied into the fragment's own bean, which the grade popup
            // and the reload check in getResourceClassifyEntry read.
            this.resourceClassifyBean.setGradeList(resourceClassifyBean.getGradeList());
            // For a student the label shows the name of the grade matching the user's grade; the
            // grade filter itself was already set in onCreateView.
            if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
                for (ResourceClassifyBean.ClassifyGradeBean classifyGradeBean : resourceClassifyBean.getGradeList()) {
                    if (mUserModule.getGrade().equals(classifyGradeBean.getGrade())) {
                        gradeText.setText(classifyGradeBean.getGradeName());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onGetAllProductResourceScuess(String code, String message, List<ProductResourceBean> productResourceBeanList) {
        // The spinner is stopped before the tab check, as in onTextBookListFinish.
        textBookGrid.onRefreshComplete();
        // A reply that comes after the user went to the my tab is not shown there.
        if (productGridState != 0)
            return;
        mLoadingCommonView.setVisibility(View.GONE);
        if (code.equals("0")) {
            mLoadingCommonView.setVisibility(View.GONE);
            textBookGrid.setVisibility(View.VISIBLE);
            // An empty cache means this reply is page 1: a non-empty reply is shown, an empty one
            // shows the "nothing found" error view.
            if (allProductResourceBeanList == null || allProductResourceBeanList.size() == 0) {
                if (productResourceBeanList.size() > 0) {
                    // The cache now refers to the list passed to this callback, and later pages
                    // are added to that same list.
                    allProductResourceBeanList = productResourceBeanList;
                    productBookGridAdapter.setDataList(allProductResourceBeanList);
                } else {
                    mLoadingCommonView.setVisibility(View.VISIBLE);
                    mLoadingCommonView.setErrorState(-1, "没有查询到产品信息");
                }
            } else {
                if (allProductResourceBeanList.size() > 0) {
                    if (productResourceBeanList.size() > 0) {
                        // Later pages are appended; an empty later page only brings a "no more"
                        // toast, and the items already shown stay.
                        allProductResourceBeanList.addAll(productResourceBeanList);
                        productBookGridAdapter.setDataList(allProductResourceBeanList);
                    } else {
                        CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
                    }
                } else {
                    CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
                }
            }
        } else if (code.equals("-1")) {
            // For failures, an empty cache shows the full error view and a filled one keeps its
            // items and shows only a toast.
            if (allProductResourceBeanList == null || allProductResourceBeanList.size() == 0) {
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setErrorState(-1, message);
            } else {
                CommonUtils.showShortToast(getActivity(), message);
            }
        } else if (code.equals("-2")) {
            // "-2" on an empty cache shows the no-data view with the server's message.
            if (allProductResourceBeanList == null || allProductResourceBeanList.size() == 0) {
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setNodataState(-1, message);
            } else {
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
    }

    @Override
    public void OnGradeListItem(ResourceClassifyBean.ClassifyGradeBean classifyGradeBean) {
        // Closes the popup before applying the choice; a null choice means "all grades".
        if (productClassifyListPopuWindow != null)
            productClassifyListPopuWindow.dismiss();
        if (classifyGradeBean == null) {
            grade = "";
            gradeText.setText(getString(R.string.product_resource_all_grade));
        } else {
            grade = classifyGradeBean.getGrade();
            gradeText.setText(classifyGradeBean.getGradeName());
        }
        // Subject and version depend on grade, so changing grade resets both to "all".
        disciplineCode = "";
        textBook = "";
        subjectText.setText(getString(R.string.product_resource_all_subject));
        versionText.setText(getString(R.string.product_resource_all_version));
        // Clearing the cache makes the next request ask for page 1 with the new filters, and the
        // grid is emptied until it returns.
        allProductResourceBeanList.clear();
        productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
        getHomePageDataList();
    }

    @Override
    public void OnSubjectListItem(ResourceClassifyBean.ClassifySubjectBean classifySubjectBean) {
        if (productClassifyListPopuWindow != null)
            productClassifyListPopuWindow.dismiss();
        // A null choice means "all subjects"; the grade is kept.
        if (classifySubjectBean == null) {
            disciplineCode = "";
            subjectText.setText(getString(R.string.product_resource_all_subject));
        } else {
            disciplineCode = classifySubjectBean.getDisciplineCode();
            subjectText.setText(classifySubjectBean.getDisciplineName());
        }
        // Version depends on subject, so it resets to "all" whenever the subject changes.
        textBook = "";
        versionText.setText(getString(R.string.product_resource_all_version));
        allProductResourceBeanList.clear();
        productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
        getHomePageDataList();
    }

    @Override
    public void OnVersionListItem(ResourceClassifyBean.ClassifyVersionBean classifyVersionBean) {
        if (productClassifyListPopuWindow != null)
            productClassifyListPopuWindow.dismiss();
        // Only the version changes; grade and subject stay as they are.
        if (classifyVersionBean == null) {
            textBook = "";
            versionText.setText(getString(R.string.product_resource_all_version));
        } else {
            textBook = classifyVersionBean.getTextBook();
            versionText.setText(classifyVersionBean.getTextName());
        }
        // Same reset as the other filters, so the results restart at page 1.
        allProductResourceBeanList.clear();
        productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
        getHomePageDataList();
    }

    @Override
    public void onReceiver(Intent intent) {
        // Only the product mark broadcast is handled; it means the user's own list may have
        // changed.
        if (intent.getAction().equals("ProductMarkStatusAction")) {
            // When the fragment is visible on the my tab, the list reloads at once from page 1; in
            // every other case refreshMy is set so the next tap on the my tab reloads it.
            if (isVisible()) {
                if (productGridState == 1) {
                    myProductResourceBeanList.clear();
                    productBookGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
                    getMyProductResourceList();
                } else {
                    refreshMy = true;
                }
            } else {
                refreshMy = true;
            }
        }
    }
}
