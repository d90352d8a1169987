/*
 * Shows the signed-in student's homework in a pull-to-refresh list, fetching it page by page
 * through GetStudentHomeWrok and appending each page into mPublishTaskBeanList, the one list the
 * adapter displays. Every request carries the current filters (searchDate, isEmphases, dataNum),
 * and each filter setter clears the list so the next fetch starts again at page 1. Tapping a row
 * opens a task-type-specific activity with request code 28, and a RESULT_OK for that code reloads
 * the list from scratch. Marking a task as emphasised sends a toggle request, and on success flips
 * the same flag on the matching local rows. Attachment taps either browse images, play audio, open
 * a cached file or start a download.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.IflytekSpeechActivity;
import com.cloud.classroom.activity.homework.HomeWorkDoObjectiveActivity;
import com.cloud.classroom.activity.homework.StudentDoHomeWorkActivity;
import com.cloud.classroom.adapter.HomeWorkStudentTaskListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.entry.EmphasesHomeworkEntry;
import com.cloud.classroom.entry.GetStudentHomeWrok;
import com.cloud.classroom.evaluating.DoHomeworkEvaluatingActivity;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：展示学生查看的作业列表的fragment
 */
public class StudentLookHomeWorkListFragment extends BaseFragment  implements GetStudentHomeWrok.GetStudentHomeWrokListener, AttachBeanGridLayout.OnAttachBeanClickListener,HomeWorkStudentTaskListAdapter.OnHomeworkEmphasesListener,DownLoadFileListener,EmphasesHomeworkEntry.OnEmphasesHomeworkListener {
	/**
	 * 作业的网络请求
	 */
	private GetStudentHomeWrok mGetStudentHomeWrok;
	/**
	 * 存放作业的List
	 */
	private List<PublishTaskThreeTypeBean> mPublishTaskBeanList = new ArrayList<PublishTaskThreeTypeBean>();
	/**
	 * 作业列表的Adapter
	 */
	private HomeWorkStudentTaskListAdapter mStudentTaskListAdapter;
	/**
	 * 作业列表
	 */
	private PullToRefreshListView worklist;
	/**
	 * 加载的提示窗
	 */
	private LoadingCommonView mLoadingCommonView;
	
	/**
	 * 播放音频的控件
	 */
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	
    /**
     * UserModule
     */
    private UserModule userModule; 
    /**
     * 查询的时间
     */
    private String searchDate = "";
    /**
     * 是否重点
     */
    private String isEmphases = "";
	
	/**
	 * 显示多少条作业
	 */
	private String dataNum = "7";
	
	/**
	 * 标注为重点的网络请求
	 */
	 private EmphasesHomeworkEntry emphasesHomeworkEntry;
	
	
	
	 public static StudentLookHomeWorkListFragment newInstance() {
            StudentLookHomeWorkListFragment f = new StudentLookHomeWorkListFragment();
            return f;
        }
	
    /**
     * 
     * 方法描述：onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	// The user module is cached here for the grade checks in onFinish and setHomeWorkEmphase;
	// getStudentHomeWork reads it again on each call.
	View mRootView = inflater.inflate(R.layout.fragment_student_work_list, container, false);
    	userModule = getUserModule();
    	registBaseReceiver(null, true, false);
		initView(mRootView);
		// The first fetch runs with an empty list, so it requests page 1 and shows the loading
		// view.
		getStudentHomeWork();
		return mRootView;
    }
    
    private void initView(View mRootView){
    	
    	mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
    	mPlayAudioRecordBottomBoardControl.onCreateView(mRootView);
    	
		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.loadingcommon);
		worklist = (PullToRefreshListView) mRootView.findViewById(R.id.tasklist);
		mStudentTaskListAdapter = new HomeWorkStudentTaskListAdapter(getActivity(),this);
		mStudentTaskListAdapter.setOnAttachBeanClickListener(StudentLookHomeWorkListFragment.this);
		// BOTH enables pull-down, which restarts from page 1, and pull-up, which appends the next
		// page.
		worklist.setMode(PullToRefreshBase.Mode.BOTH);
		worklist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing before the fetch is what makes getStudentHomeWork request page 1;
				// without it the pull-down would ask for the page after the last one shown.
				mPublishTaskBeanList.clear();
		    	mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
				getStudentHomeWork();
		}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				   // The list is not cleared here, so the page number is derived from the last
				   // loaded row and the new page is appended.
				   getStudentHomeWork();
			}
		});
		worklist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    // The pull-to-refresh list places a header row at position 0, so a tap at
				    // position 1 maps to index 0 of the data list.
				    PublishTaskThreeTypeBean mPublishTaskBean  = mPublishTaskBeanList.get(position-1);
				    // Only rows whose draft flag is "0" open anything; taps on other rows are
				    // ignored.
				    if (mPublishTaskBean.getIsDraft().equals("0")) {
				    	//非草稿的
					    Bundle bundle = new Bundle();
					    bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
				    	// Task types 2 and 4 go to the objective screen when version is 0 and to
				    	// the evaluating screen for any other version.
				    	if (mPublishTaskBean.getTaskType() == 2 || mPublishTaskBean.getTaskType() == 4) {
				    		if (mPublishTaskBean.getVersion() ==0) {
				    			//客观题
				    			openActivityForResult(HomeWorkDoObjectiveActivity.class,bundle, 28);
							}else {
								//测评作业
								openActivityForResult(DoHomeworkEvaluatingActivity.class, bundle, 28);
							}
						}else if (mPublishTaskBean.getTaskType() == 3 ) {
							 bundle.putInt("editState", 1);
			        		// For type 3, status "0" opens the speech activity, status "3" opens
			        		// the homework screen, and any other status opens nothing.
			        		if (mPublishTaskBean.getStatus().equals("0")) {
			        			openActivityForResult(IflytekSpeechActivity.class, bundle, 28);
			        		} else if (mPublishTaskBean.getStatus().equals("3")) {
			        			openActivityForResult(StudentDoHomeWorkActivity.class, bundle, 28);
			        		}
						}else {
						   openActivityForResult(StudentDoHomeWorkActivity.class, bundle, 28);
						
					}
				}
			}
		});
		
		worklist.getRefreshableView().setAdapter(mStudentTaskListAdapter);
		// The list stays hidden until onFinish receives a non-empty page.
		worklist.setVisibility(View.GONE);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		    	// A retry from the error view reloads from page 1 for the same reason as the
		    	// pull-down.
		    	mPublishTaskBeanList.clear();
		    	mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
				getStudentHomeWork();
			}
		});
    }
    
    
    /**
     * 获取学生的作业列表
     */
    public void getStudentHomeWork() {
    	UserModule mUserModule = getUserModule();
    	String userId = "";
		// Only a student account sends its own id; for any other user type both id arguments are
		// sent as empty strings.
		if (mUserModule.getUserType().equals(
				UserBeanFactory.Student)) {
			userId = mUserModule.getUserId();
		}
		
    	// The request object is created lazily, so it is rebuilt after releaseResources has nulled
    	// it.
    	if (mGetStudentHomeWrok == null) {
			mGetStudentHomeWrok = new GetStudentHomeWrok(getActivity(), this);
		}
		
    	int pageNum = 1;
		if (mPublishTaskBeanList.size() > 0) {
			PublishTaskThreeTypeBean mPublishTaskBean = mPublishTaskBeanList
					.get(mPublishTaskBeanList.size() - 1);
			// The next page is the last row's page number plus one; if the last loaded row came
			// from page 2, page 3 is requested.
			pageNum = mPublishTaskBean.getPageNumber() + 1;
			
		} else {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			UserModule userModule = getUserModule();
			// Grades "1" and "2" get the "practice" wording instead of the "homework" wording,
			// here and in every message below.
			if (userModule.getGrade().equals("1")||userModule.getGrade().equals("2")) {
				mLoadingCommonView.setLoadingState("正在加载您的练习，请稍后...");
			}else {
				mLoadingCommonView.setLoadingState("正在加载您的作业，请稍后...");
			}
			
		}
	   
		
		String disciplineCode = "";
		String groupId = "";
		String classId = "";
		String taskId = "";
		
		// The current userId is passed in two argument positions; dataNum limits how many items
		// are returned, and searchDate and isEmphases filter the query.
		mGetStudentHomeWrok.studentLookHomeWrok(userId, taskId, groupId, classId, disciplineCode, pageNum+"", userId,searchDate,isEmphases,dataNum);
	}

	/**
     * 获取作业列表之后的返回值 
     */
	@Override
	public void onFinish(String code, String message, List<PublishTaskThreeTypeBean> publishTaskBeanList) {
		// The refresh spinner is stopped first so that it ends on every outcome, including errors.
		worklist.onRefreshComplete();
		// A null, empty or "-1" code is treated as an error, and the error view is shown even when
		// rows are already loaded.
		if (code==null||code.equals("")||code.equals("-1")) {
			CommonUtils.showShortToast(getActivity(), message);
			mLoadingCommonView.setErrorState(-1, message);
		}
		// "-2" means no more data: with nothing loaded it shows the empty state, otherwise it
		// keeps the rows and only shows a "no more" toast.
		if ("-2".equals(code)) {
			if (mPublishTaskBeanList.size()==0) {
				String toast ;
				if (userModule.getGrade().equals("1")||userModule.getGrade().equals("2")) {
					 toast = "还没有练习";
				}else {
					 toast = "还没有作业";
				}
				mLoadingCommonView.setNodataState(-1, toast);
			}else {
				mLoadingCommonView.setVisibility(View.GONE);
				if (userModule.getGrade().equals("1")||userModule.getGrade().equals("2")) {
					CommonUtils.showShortToast(getActivity(),"没有更多练习");
				}else {
					CommonUtils.showShortToast(getActivity(),"没有更多作业");
				}
				
			}

		}
		if ("0".equals(code)) {
			 // A "0" code with an empty page is handled like "-2".
			 if (publishTaskBeanList.size() > 0) {
				mLoadingCommonView.setVisibility(View.GONE);
			    worklist.setVisibility(View.VISIBLE);
				// Pages are appended to the shared list, and the whole list is handed back to the
				// adapter.
				mPublishTaskBeanList.addAll(publishTaskBeanList);
				mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
			} else if (mPublishTaskBeanList.size()>0) {
				mLoadingCommonView.setVisibility(View.GONE);
				if (userModule.getGrade().equals("1")||userModule.getGrade().equals("2")) {
					CommonUtils.showShortToast(getActivity(),"没有更多练习");
				}else {
					CommonUtils.showShortToast(getActivity(),"没有更多作业");
				}
				
			} else {
				mLoadingCommonView.setNodataState(-1, userModule.getGrade().equals("1")||userModule.getGrade().equals("2") ? "还没有练习" : "还没有作业");
			}
		}
	}
	
	
	
	
	
	
	
	
	
	@Override
	public void fragmentVisiable() {
		
	}
	@Override
	public void fragmentInVisiable() {
		
	}
	@Override
	public void onReceiver(Intent intent) {
		
	}
	@Override
	public void releaseResources() {
		// Cancelling and nulling the request means a later getStudentHomeWork builds a new one;
		// the audio player is stopped so playback does not outlive the fragment.
		if (mGetStudentHomeWrok != null) {
			mGetStudentHomeWrok.cancelEntry();
			mGetStudentHomeWrok = null;
		}
		if (mPlayAudioRecordBottomBoardControl != null) {
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl = null;
		}
		
	}

	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current,
			long speed) {
		
	}

	@Override
	public void onDownLoadStart(String url) {
		
	}

	@Override
	public void onDownLoadSuccess(String url) {
		
	}

	@Override
	public void onDownLoadStop(String url) {
		
	}

	@Override
	public void onDownLoadFinish(String url) {
		
	}

	@Override
	public void onDownLoadPause(String url) {
		
	}
	
    @Override
    public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList,AttachBean mAttachBean) {
    	//这条状态的图片列表,这张图片的位置
    	Bundle bundle = new Bundle();
    	// The index is looked up in the list that was passed in, while the browser receives only
    	// the image-type entries of that list.
    	int index 	 = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList, mAttachBean);
    	ArrayList<AttachBean> mAttachImageList    = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList, "image");
		bundle.putInt("initImageBrowsePosition", index);
		bundle.putSerializable("filePathList", mAttachImageList);
		openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
    }
    
    
	@Override
	public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList,AttachBean mAttachBean) {
		// Audio plays from its remote browse URL through the bottom board player; nothing is
		// downloaded first.
		mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean.getBrowFileUrl());
	}

	@Override
	public void onFileAttachBean(AttachBean mAttachBean) { 
		{
			// Files are cached under a "homeWork" folder keyed by URL; a cached file is opened
			// directly, and otherwise a download is started to that same path.
			String filePath = CommonUtils.getLocalCacheFilePath(
					mAttachBean.getBrowFileUrl(),
					"homeWork");
			if (CommonUtils.isFileExist(filePath)) {

				CommonUtils.openAttachBean(getActivity(), mAttachBean);
			} else {
				// 文件不存在则下载
				downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "",
						mAttachBean.getFileDes(),
						"homeWork");
			}
		}
	}
	@Override
	public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
		popuMenuWindow(anchorView,mAttachBean);
	}

	
	  public void popuMenuWindow(View view, final AttachBean mAttachBean) {
	    	// The menu items come from a copy-only string array, so position 0 is the only action
	    	// handled.
	    	String[] items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
	    	new PopuMenuWindow(getActivity())
	    	.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

				@Override
				public void onItemClick(PopupWindow popupWindow, int position) {
					popupWindow.dismiss();
					switch (position) {
					case 0:{
								// Copying stores the attachment on the application object rather
								// than on the system clipboard.
								ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
							break;
					}
					default:
						break;
					}
				}
			}).show(view, items);
	    }
	  
    /*********************************************作业页面返回后的回调******************************************/
   	@Override
   	public void onActivityResult(int requestCode, int resultCode, Intent data) {
   		if (resultCode == Activity.RESULT_OK) {
   			switch (requestCode) {
   			// Every activity opened from a row uses request code 28, so any RESULT_OK from them
   			// reloads the list from page 1.
   			case 28:
   				mPublishTaskBeanList.clear();
   		    	mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
   		    	getStudentHomeWork();
   				break;
   			}
   		}
   	}
   	

   	public void setSearchDate(String date,String isEmphases) {
   		searchDate = date;
   		this.isEmphases = isEmphases;
   		// Searching by date clears dataNum so the query is not capped by count; setDataNum clears
   		// searchDate in the same way, so only one of the two filters is active at a time.
   		dataNum = "";
   		mPublishTaskBeanList.clear();
    	mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
		getStudentHomeWork();
	}
	
	/******************************************标注重点作业的回调*********************************************/
	  @Override
		public void setHomeWorkEmphase(PublishTaskThreeTypeBean publishTaskBean) {
		  if (userModule.getGrade().equals("1")||userModule.getGrade().equals("2")) {
			  showProgressDialog("正在标记重点练习，请稍后...");
		  }else {
			  showProgressDialog("正在标记重点作业，请稍后...");
		  }
		  	
			  if (emphasesHomeworkEntry == null) {
				  emphasesHomeworkEntry = new EmphasesHomeworkEntry(getActivity(), this);
			  }
			  
			  	UserModule userModule = getUserModule();
			  	String userId = userModule.getUserId();
				String taskId = publishTaskBean.getTaskId();
				// The flag sent is the opposite of the row's current value: 0 sends "1" and 1
				// sends "0", and any other value sends "0".
				int isEmphases = 0;
				if (publishTaskBean.getIsEmphases() == 0) {
					isEmphases = 1;
				}else if (publishTaskBean.getIsEmphases() == 1) {
					isEmphases = 0;
				}
				   emphasesHomeworkEntry.emphasesHomework(userId,taskId,isEmphases+"");
		}
	  
		
		
		@Override
		public void onEmphasesHomeworkFinish(String code, String message,
				String taskId) {
			dismissProgressDialog();
			// On success, every loaded row with the returned task id has its flag flipped locally
			// instead of refetching the list; on failure the server message is shown as a toast.
			if (code.equals("0")) {
				  
				for (PublishTaskThreeTypeBean publishTaskBean : mPublishTaskBeanList) {
					if (publishTaskBean.getTaskId().equals(taskId)) {
						if (publishTaskBean.getIsEmphases() == 0) {
							publishTaskBean.setIsEmphases(1);
						} else if (publishTaskBean.getIsEmphases() == 1) {
							publishTaskBean.setIsEmphases(0);
						}
						
						mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
					}
				}
				
			} else {
				CommonUtils.showShortToast(getActivity(), message);
			}
		}
		
 

	   	
		
	/**
	 * Changing only the emphasis filter keeps the current date and count settings and reloads from
	 * page 1.
	 */
	public void setStudentHomeworkEmphases(String emphases) {
		isEmphases = emphases;
		mPublishTaskBeanList.clear();
		mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
		getStudentHomeWork();
	}

	/**
	 * Sets the item count together with the emphasis filter, clears the date and reloads from page
	 * 1.
	 */
	public void setDataNum(String num,String isEmphases) {
		dataNum = num;
		this.isEmphases = isEmphases;
		searchDate = "";
		mPublishTaskBeanList.clear();
    	mStudentTaskListAdapter.setDataList(mPublishTaskBeanList);
		getStudentHomeWork();
	}
   	
   	
}
