/*
 * Shows a dialog the size of the whole screen with a product's name and picture taken from the
 * ProductResourceBean passed in, plus a close image and a check image. onCreate inflates the
 * layout, binds the views and then sizes the window. Each image click dismisses the dialog first
 * and then reports false for close or true for check to the optional listener. The bean must be
 * non-null, because initViews reads it directly.
 */
package com.cloud.classroom.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.melvoza.phone.R;

public class HomeNewBannerDialog extends AlertDialog {

    public TextView bannerTitle = null;
    public ImageView bannerImage = null;
    public ImageView checkImage = null;
    public ImageView closeImage = null;
    private ProductResourceBean bannerBean;
    private OnHomeNewBannerDialogListener listener;
    private Context context;

    public HomeNewBannerDialog(Context context,ProductResourceBean banner) {
        super(context);
        this.context = context;
        this.bannerBean = banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_new_banner_layout);
        initViews();
        setDialogAttributes();
    }

    private void initViews(){
        bannerTitle = (TextView) findViewById(R.id.banner_title);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        checkImage = (ImageView) findViewById(R.id.banner_check);
        closeImage = (ImageView) findViewById(R.id.banner_close);

        // Title and picture both come from the bean given to the constructor and are read once,
        // when the dialog is created.
        bannerTitle.setText(bannerBean.getProductName());
        UrlImageViewHelper.setUrlDrawable(context, bannerImage,bannerBean.getShowPicUrl(),-1, UrlImageViewHelper.ImageNormalType);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports false after the dialog has already been dismissed.
                HomeNewBannerDialog.this.dismiss();
                if (null != listener) {
                    listener.OnClick(false, HomeNewBannerDialog.this);
                }
            }
        });

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check image reports true, so the caller can act on the banner after it
                // closes.
                HomeNewBannerDialog.this.dismiss();
                if (null != listener) {
                    listener.OnClick(true, HomeNewBannerDialog.this);
                }
            }
        });
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height are set to the full display size in pixels, for example 1080 by 1920,
        // so the window spans the whole screen.
        lp.width = dm.widthPixels; // 宽度
        lp.height = dm.heightPixels; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener is read at click time, so setting it after show still works.
     */
    public void setListener(OnHomeNewBannerDialogListener listener) {
        this.listener = listener;
    }

    public interface OnHomeNewBannerDialogListener {
        void OnClick(boolean isOk, HomeNewBannerDialog alertDialog);
    }

}
