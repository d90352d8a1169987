/*
 * Shows a product's audio chapters in a vertical list, lets the user download or play each one,
 * and keeps the rows in step with download progress and the playing track. onCreateView inflates
 * the layout, passes this fragment to registDownLoadBaseReceiver, binds to AudioService and starts
 * a one-second Handler loop. Download callbacks write a state code into the matching chapter and
 * raise refreshAdapter. The loop then redraws only the visible rows and clears the flag. Playback
 * callbacks from the bound service move the adapter's playing marker, and releaseResources stops
 * the loop, unregisters the playback listener and unbinds the service.
 */
package com.cloud.classroom.product.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.AudioSongListRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.XDDDownLoadFileManager;
import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.audiorecord.MP3FileBean;
import com.cloud.classroom.audiorecord.OnPlaybackStateChangeListener;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class SoundBookPlayListFragment extends BaseFragment implements DownLoadFileListener, Handler.Callback{
    private RecyclerView recyclerView;
    private XDDDownLoadFileManager downLoadFileManager;
    private AudioSongListRecyclerAdapter audioSongListRecyclerAdapter;
    private ProductResourceBean mProductResourceBean;
    private AudioService.MusicPlaybackLocalBinder mMP3ServiceBinder;
    /**
     * Set to true on each view creation so that onPlayProgressUpdate highlights the playing row
     * from the first progress report only, then clears it.
     */
    private boolean isFisrstStart = false;
    private ArrayList<TextBookChapterBean> mTextBookChapterList;
    private LinearLayoutManager linearLayoutManager;
    private Handler handler;
    /**
     * Raised by the download callbacks and read and cleared by handleMessage; volatile makes a
     * write from any thread visible to the Handler's thread.
     */
    private volatile boolean refreshAdapter = false;

    /**
     * The bean is stored under the key "ProductResourceBean", and onCreate reads it back under the
     * same key, so the two strings must match.
     */
    public static SoundBookPlayListFragment newInstance(ProductResourceBean mProductResourceBean){
        SoundBookPlayListFragment fragment = new SoundBookPlayListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ProductResourceBean",mProductResourceBean);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // Without arguments or without the key, mProductResourceBean stays null. initView reads
        // its chapter list, so the fragment needs to be built through newInstance.
        if(mBundle != null && mBundle.containsKey("ProductResourceBean")){
            mProductResourceBean = (ProductResourceBean) mBundle.getSerializable("ProductResourceBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_textbook_chapterlist_layout,container,false);
        // Reset for every new view, so the first progress report after this point re-syncs the
        // highlighted row.
        isFisrstStart = true;
        registDownLoadBaseReceiver(this);
        initView(mRootView);
        // The service is bound before the first tick. The message sent 1000 ms later starts the
        // polling loop that handleMessage keeps rescheduling.
        startService();
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(0,1000);
        return mRootView;
    }

    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    private void initView(View mRootView) {
        downLoadFileManager = ClassRoomApplication.getInstance().getDownLoadManager();
        // This list is handed to the adapter for display and later to the service as the play list
        // in onPlayAudioRecord.
        mTextBookChapterList = mProductResourceBean.getTextBookChapterBeanList();
        recyclerView = (RecyclerView)mRootView.findViewById(R.id.textbook_recyclerview);
        audioSongListRecyclerAdapter = new AudioSongListRecyclerAdapter(getActivity(),mTextBookChapterList,downLoadFileManager);
        linearLayoutManager =  new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Item changes here only update row contents, so the RecyclerView's own size is fixed.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(),LinearLayoutManager.VERTICAL,
                R.drawable.recyclerview_vertical_grey_divider));
        audioSongListRecyclerAdapter.setOnAudioRecordDownLaodListener(new AudioSongListRecyclerAdapter.OnAudioRecordDownLaodListener() {
            @Override
            public void onAudioRecordDownLaod(TextBookChapterBean mTextBookChapterBean) {
                // Products flagged "vip" need a logged-in user, meaning a non-empty user id.
                // Otherwise the chapter's mp URL goes to its "listen" cache path, with the
                // description set to product name, newline, chapter name. A second tap reaches
                // downLoadFile again, which pauses or resumes the existing job.
                if(mProductResourceBean == null)
                    return;
                UserModule mUserModule = getUserModule();
                if(mProductResourceBean.getProductFlag().equals("vip") && TextUtils.isEmpty(mUserModule.getUserId())){
                    startLoginActivity();
                }else{
                    String localPath = CommonUtils.getLocalCacheFilePath(mTextBookChapterBean.getMp(), "listen");
                    downLoadFile(mTextBookChapterBean.getMp(),localPath,"",
                            mProductResourceBean.getProductName()+"\n" + mTextBookChapterBean.getName(),"listen",
                            new MP3FileBean(mTextBookChapterBean,mProductResourceBean));
                }
            }

            @Override
            public void onPlayAudioRecord(TextBookChapterBean mTextBookChapterBean) {
                UserModule mUserModule = getUserModule();
                if(mProductResourceBean.getProductFlag().equals("vip") && TextUtils.isEmpty(mUserModule.getUserId())){
                    startLoginActivity();
                }else{
                    MP3FileBean mMP3FileBean = new MP3FileBean(mTextBookChapterBean,mProductResourceBean);
                    mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
                    // Before onServiceConnected has run, the binder is null and the tap does
                    // nothing.
                    if(mMP3ServiceBinder != null){
                        mMP3ServiceBinder.setCurrentPlayList(mTextBookChapterList,mMP3FileBean);
                    }
                }
            }
        });
        recyclerView.setAdapter(audioSongListRecyclerAdapter);
    }

    public void startService(){
        // Binding and unbinding both go through the application context with the same
        // mServiceConnection. BIND_AUTO_CREATE creates the service if it is not yet running.
        ClassRoomApplication.getInstance().bindService(new Intent(ClassRoomApplication.getInstance(), AudioService.class),mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast assumes AudioService hands back a MusicPlaybackLocalBinder. The playback
            // listener is attached as soon as the binder arrives.
            mMP3ServiceBinder = (AudioService.MusicPlaybackLocalBinder) service;
            if(mOnPlaybackStateChangeListener != null) {
                mMP3ServiceBinder.registerOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the listener is removed here; mMP3ServiceBinder keeps its reference until
            // releaseResources sets it to null.
            if(mMP3ServiceBinder != null &&  mOnPlaybackStateChangeListener != null){
                mMP3ServiceBinder.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            }
        }
    };

    /**
     * 播放状态监听
     */
    private OnPlaybackStateChangeListener mOnPlaybackStateChangeListener = new OnPlaybackStateChangeListener() {

        @Override
        public void onStartPrepared(MP3FileBean mMP3FileBean, String id) {

        }

        @Override
        public void onCompletion(MP3FileBean mMP3FileBean, String id) {

        }

        @Override
        public void onPrepared(MP3FileBean mMP3FileBean, String id) {

        }

        @Override
        public void onSeekComplete(MP3FileBean mMP3FileBean, String id) {

        }

        @Override
        public void onError(MP3FileBean mMP3FileBean, String id, String strMethodType) {

        }

        @Override
        public void onMP3Played(MP3FileBean mMP3FileBean, String id) {
            //播放状态
        }

        @Override
        public void onMP3Paused(MP3FileBean mMP3FileBean, String id) {
            //暂停状态

        }

        @Override
        public void onMP3Stopped(MP3FileBean mMP3FileBean, String id) {
            //停止状态
        }

        @Override
        public void onChangePlayAudioList(MP3FileBean mCurrentPlayMP3FileBean, ArrayList<TextBookChapterBean> mPlayList) {

        }

        @Override
        public void onPlayNewMP3(MP3FileBean mMP3FileBean) {
            // Tracks that belong to no chapter in this list are ignored. A match on either the
            // remote URL or its local cache path counts.
            if(!checkTextBookChapterHasUrl(mMP3FileBean.getTextBookChapterBean().getMp()))
                return;
            int posPosition =getRequestPlayPos(mMP3FileBean.getTextBookChapterBean().getMp(),mProductResourceBean.getTextBookChapterBeanList());
            audioSongListRecyclerAdapter.setPlayingPosition(posPosition);
        }

        // Returns true as soon as any chapter's mp, or the cache path derived from it, equals url.
        // Chapters whose mp is null never match.
        private boolean checkTextBookChapterHasUrl(String url){
            boolean hasChechOut = false;
            for(TextBookChapterBean mTextBookChapterBean : mTextBookChapterList){
                String localFilePath = CommonUtils.getLocalCacheFilePath(mTextBookChapterBean.getMp(), "listen");
                if(mTextBookChapterBean.getMp() != null && (mTextBookChapterBean.getMp().equals(url) || localFilePath.equals(url))){
                    hasChechOut = true;
                    break;
                }
            }
            return hasChechOut;
        }

        @Override
        public void onPlayProgressUpdate(String url, int nCurrentPosition, int nTimewhole) {
            // Only the first progress report after view creation moves the highlight; later
            // reports leave it alone, even if no chapter matched.
            if(isFisrstStart){
                if(checkTextBookChapterHasUrl(url)){
                    int posPosition =getRequestPlayPos(url,mProductResourceBean.getTextBookChapterBeanList());
                    audioSongListRecyclerAdapter.setPlayingPosition(posPosition);
                }
                isFisrstStart = false;
            }
        }

        @Override
        public void onPlayModeChanged(int intPlayModeType) {

        }
    };

    /**
     * Returns the index of the first chapter whose mp or cache path equals url. With no match it
     * returns the list size, so three unmatched chapters give 3, which is why callers check for a
     * match first.
     */
    private int getRequestPlayPos(String url,ArrayList<TextBookChapterBean> mPlayList) {
        int pos = 0;
        for(TextBookChapterBean mTextBookChapterBean : mPlayList){
            String localFilePath =  CommonUtils.getLocalCacheFilePath(mTextBookChapterBean.getMp(), "listen");
            if(url.equals(mTextBookChapterBean.getMp()) || localFilePath.equals(url))
                break;
            pos++;
        }
        return pos;
    }


    /**
     * 处理广播
     * @param mIntent
     */
    @Override
    public void onReceiver(Intent mIntent) {
    }

    @Override
    public void releaseResources() {
        // Removing every pending message ends the one-second loop before the handler reference is
        // dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if(mMP3ServiceBinder != null && mOnPlaybackStateChangeListener != null){
            mMP3ServiceBinder.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
        }
        mMP3ServiceBinder = null;
        // Undoes the binding made in startService, using the same connection object.
        ClassRoomApplication.getInstance().unbindService(mServiceConnection);
    }

    @Override
    public void onDownLoadFailure(String strDownloadURL, String strMsg) {
        TextBookChapterBean mTextBookChapterBean = checkTextBookChapter(strDownloadURL);
        if(mTextBookChapterBean != null){
            // Each download callback writes its own code: start 1, loading 2, stop 3, success 4,
            // finish 5, failure 6. Pause writes none.
            mTextBookChapterBean.setDownLoadState(6);
            // Rather than notifying the adapter here, the flag is raised. However many loading
            // callbacks arrive, the next tick then redraws the rows at most once per second.
            refreshAdapter = true;
        }
    }

    @Override
    public void onDownLoadLoading(String strDownloadURL, long totalSize,
                                  long transferredSize, long speed) {
        TextBookChapterBean mTextBookChapterBean = checkTextBookChapter(strDownloadURL);
        if(mTextBookChapterBean != null){
            mTextBookChapterBean.setDownLoadState(2);
            refreshAdapter = true;
        }
    }

    @Override
    public void onDownLoadStart(String strDownloadURL) {
        TextBookChapterBean mTextBookChapterBean = checkTextBookChapter(strDownloadURL);
        if(mTextBookChapterBean != null){
            mTextBookChapterBean.setDownLoadState(1);
            refreshAdapter = true;
        }
    }

    @Override
    public void onDownLoadSuccess(String strDownloadURL) {
        TextBookChapterBean mTextBookChapterBean = checkTextBookChapter(strDownloadURL);
        if(mTextBookChapterBean != null){
            mTextBookChapterBean.setDownLoadState(4);
            refreshAdapter = true;
        }
    }

    @Override
    public void onDownLoadStop(String strDownloadURL) {
        TextBookChapterBean mTextBookChapterBean = checkTextBookChapter(strDownloadURL);
        if(mTextBookChapterBean != null){
            mTextBookChapterBean.setDownLoadState(3);
            refreshAdapter = true;
        }
    }

    @Override
    public void onDownLoadFinish(String strDownloadURL) {
        TextBookChapterBean mTextBookChapterBean = checkTextBookChapter(strDownloadURL);
        if(mTextBookChapterBean != null){
            mTextBookChapterBean.setDownLoadState(5);
            refreshAdapter = true;
        }
    }

    @Override
    public void onDownLoadPause(String strDownloadURL) {

    }

    /**
     * Finds the first chapter whose mp or "listen" cache path equals url, or returns null.
     * Callbacks for downloads outside this product are therefore ignored.
     */
    private TextBookChapterBean checkTextBookChapter(String url){
        TextBookChapterBean textBookChapterBean = null;
        for(TextBookChapterBean mTextBookChapterBean : mProductResourceBean.getTextBookChapterBeanList()){
            String localFilePath = CommonUtils.getLocalCacheFilePath(mTextBookChapterBean.getMp(), "listen");
            if(mTextBookChapterBean.getMp() != null && (mTextBookChapterBean.getMp().equals(url) || localFilePath.equals(url))){
                textBookChapterBean = mTextBookChapterBean;
                break;
            }
        }
        return textBookChapterBean;
    }

    /**
     * 下载文件：新建下载任务，正在下载则暂停，否则开始下载
     * @param downloadURL
     * @param filePath
     * @param defaultIcon
     * @param fileDes
     * @param downloadFileType
     * @param mp3FileBean
     */
    protected void downLoadFile(String downloadURL,String filePath,String defaultIcon,String fileDes,
                                String downloadFileType,MP3FileBean mp3FileBean){
        XDDDownLoadFileManager downLoadFileManager = ClassRoomApplication.getInstance().getDownLoadManager();
        // The manager is asked for an existing job for this URL. Only a new job gets the
        // MP3FileBean attached, so the job keeps the chapter and product it was created for.
        DownLoadFileBean downLoadFileBean = downLoadFileManager.checkDownloadUrl(downloadURL);
        //下载文件为空
        if(downLoadFileBean == null){
            downLoadFileBean = new DownLoadFileBean(downloadURL,filePath,defaultIcon,fileDes,downloadFileType);
            downLoadFileBean.setmMP3FileBean(mp3FileBean);
            downLoadFileManager.newDownLoadJob(getActivity(),downLoadFileBean);
        }else{
            //正在下载则暂停，否则继续下载
            if(downLoadFileBean.getDownLoadState() == DownLoadFileBean.DownLoadState.loading) {
                downLoadFileManager.pasueDownLoadJob(getActivity(),downLoadFileBean);
            }else{
                downLoadFileManager.startDownLoadJob(getActivity(),downLoadFileBean);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With rows 4 to 9 visible, the change range is start 4, count 9 - 4 + 1 = 6. Rows
        // scrolled out of view are redrawn when they are bound again.
        if(refreshAdapter){
            int endPosition = linearLayoutManager.findLastVisibleItemPosition();
            int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // The first visible position is negative when no row is shown, for example with an
            // empty list. The redraw is skipped, but the flag is still cleared.
            if(startPosition >= 0){
                audioSongListRecyclerAdapter.notifyItemRangeChanged(startPosition,endPosition - startPosition + 1);
            }
            refreshAdapter = false;
        }
        // Clearing the queue before re-posting keeps exactly one pending tick. Returning false
        // lets the Handler fall through to its own handleMessage.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0,1000);
        return false;
    }

}
