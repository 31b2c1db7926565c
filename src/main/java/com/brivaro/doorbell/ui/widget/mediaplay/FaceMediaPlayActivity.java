/*
 * Plays a locally stored alarm video for one face-group record and lets the user delete that
 * record. onCreate reads the video path, user name, picture count and group entity from the
 * launching intent, then builds the player only when the path names an existing file. Deleting
 * goes through a confirm dialog. deleteFaceRecord then shows a waiting dialog, collects the
 * matching stored record and sends a delete request whose reply arrives as message 100 on
 * PlayHandler. On success the handler sets a preference flag, removes the local picture on a
 * background thread and the stored record, posts event 106 and closes the screen.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnPlayerShareCollectListener;
import com.dou361.ijkplayer.widget.CustomPlayerView;
import com.dou361.ijkplayer.widget.IjkVideoView;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.request2.DeleteMessageRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.PirMessageInfo;

import org.greenrobot.eventbus.EventBus;

import app.db3.PirMessageService;

import app.event.EventMessage;

import app.util.DeviceToolsHelper;

import app.log.ToastLog;

import app.util.DialogHelper;

public class FaceMediaPlayActivity extends BaseActivity{
	
	private final String TAG = FaceMediaPlayActivity.class.getSimpleName();
    /**
     * Read from the "pic_total" extra and 0 when absent; onPlayerDel compares it with 1 to choose
     * which confirm dialog to show.
     */
    private  int  picTotal ;
	
	private String alarmVideoPath;
    //人脸分组信息实体;
	private DevFaceGroupDataEntity faceGroupEntity;
	
	//用户名称;
	private String userName;
	
	private CustomPlayerView customPlayerView;
	private View playerLayoutView;
	private RelativeLayout playCollectView;
	
	
	  //ImageView
	  private ImageView topBarDelView;
	  
	  //RelativeLayout
	  private RelativeLayout topBarBgView;
	  private RelativeLayout playShareBigView;
	  private RelativeLayout playShareSmallView;
	  
	  
	  //TextView
	  private TextView topBarBackView;
	  private TextView topBarTitleView;
	  
	  //IjkVideoView
	  private IjkVideoView playerView;
	  
	  //LinearLayout
	  private LinearLayout bottomBarView;
	  
	  //Handler
	  private final PlayHandler  handler =  new PlayHandler(this);
	  
	  private DeviceToolsHelper presenter;
	  
	  private DialogHelper.DialogBuilder confirmDialog =null; 
	  
      /**
       * Null until loadFaceRecords runs, then a list of zero or one stored records that the
       * handler deletes after a successful reply.
       */
      private List<PirMessageInfo> faceRecords = null;
	  
	  
	  public final String moduleName  = FaceMediaPlayActivity.class.getSimpleName()+"_Module";
	  
	  private Map  cache = null; 

	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 LayoutInflater mInflater = getLayoutInflater();
		 // The same inflated view is set as content and handed to CustomPlayerView as its root, so
		 // it must exist before initPlayer runs.
		 playerLayoutView = mInflater.from(this).inflate(com.brivaro.doorbell.R.layout.simple_player_view_player, null);
		 setContentView(playerLayoutView);//设置布局;
		 
		 if(presenter==null){
			 presenter=new DeviceToolsHelper(this);
		 }
		 
		 if(cache==null){
			 cache  =  new HashMap();
		 }
		 
		 // Missing string extras come back null and a missing "pic_total" becomes 0, which routes
		 // a delete tap to showDeleteDialog.
		 alarmVideoPath= this.getIntent().getStringExtra("alarmVideoLocalPath");
	     userName= this.getIntent().getStringExtra("username");
	     picTotal= this.getIntent().getIntExtra("pic_total",0);
		 faceGroupEntity= (DevFaceGroupDataEntity) this.getIntent().getSerializableExtra("devFaceGroupDataEntity");
		 
		initPlayer();
	}
	
	
	/**
	 * Rebuilds the list on every call; it stays empty when there is no group entity, when userName
	 * or aid is empty, or when the database has no match for that pair.
	 */
	private void loadFaceRecords(){
		faceRecords =   new ArrayList<>();
		if(null!=faceGroupEntity){
			String aid = faceGroupEntity.getAid();
			if(StringUtils.isNotEmpty(userName)&&StringUtils.isNotEmpty(aid)){
				 PirMessageInfo  faceRecord=PirMessageService.getInstance().queryByAidUserName(aid,userName);
				 if(null!=faceRecord){
					 faceRecords.add(faceRecord);
				 }	 
			}
		}
	}
	 //初始化播放器视图;
	private void initPlayer() {
		// isFile is false for a missing path or a directory; then no player is built and
		// customPlayerView stays null, which is why every lifecycle override checks it.
		boolean  isLocalFile =new File(alarmVideoPath).isFile(); 
		if(isLocalFile){//判断文件是否是本地存在的文件;
			//初始化播放器;
			customPlayerView= new CustomPlayerView(this,playerLayoutView)
			.setTitle(getResources().getString(R.string.app_name))
			.setScaleType(0)
			.forbidTouch(false)
			.autoPlay(alarmVideoPath)
			.setPlayerBackListener(new OnPlayerBackListener() {
				
				@Override
				public void onPlayerBack() {
					//点击返回时关闭页面;
					finish();
				}
			})
			.setPlayerShareCollectListener(new ShareCollectListener())
			.startPlay();
			
			// The player's own overlay views are fetched after startPlay and restyled. Collect and
			// both share controls are hidden while title, back and delete are shown, so delete is
			// the only action offered besides going back.
			playCollectView=customPlayerView.getPlayCollect();
            playShareBigView =customPlayerView.getPlayShareBig();
            playShareSmallView =customPlayerView.getPlayShareSmall();
            
            topBarBgView =customPlayerView.getTopBarBgView();
            topBarBackView =customPlayerView.getTopBarBackView();
            topBarTitleView =customPlayerView.getTopBarTitleView();
            topBarDelView =customPlayerView.getTopBarDelView();
            
            bottomBarView = customPlayerView.getBottonBarView();
            playerView = customPlayerView.getPlayerView();
            
            bottomBarView.setBackgroundColor(getResources().getColor(R.color.white));
            playerView.setBackgroundColor(getResources().getColor(R.color.white));
            
            topBarTitleView.setVisibility(View.VISIBLE);
            topBarDelView.setVisibility(View.VISIBLE);
            
            topBarBgView.setBackgroundColor(getResources().getColor(R.color.titlebar_bg_color));
            topBarBackView.setVisibility(View.VISIBLE);
            topBarTitleView.setText(R.string.photo_info_title);
            topBarTitleView.setTextColor(getResources().getColor(R.color.main_dev_name_tv_color));
            
            
            playCollectView.setVisibility(View.GONE);
            playShareBigView.setVisibility(View.GONE);
            playShareSmallView.setVisibility(View.GONE);
            
         } 
       }
	
	// Set when a delete is sent; the handler applies one reply and drops the rest.
	private boolean waitingForResult = false;

	/**
	 * The waiting dialog and flag are set before the request so its reply finds waitingForResult
	 * true. faceRecords is loaded first so the handler has the list to delete on success. With a
	 * null group entity no request is sent, and the dialog and flag stay as set.
	 */
	public void deleteFaceRecord(){
		initWaitingDialog(this, -1, false);
		showWaitingDialog();//组群删除,需要执行的操作,给用户一个防止点击和取消的提示;
		waitingForResult = true;
		loadFaceRecords();
		if(null!=faceGroupEntity){
			String serviceContext = faceGroupEntity.getServiceContext();
			String[] aids={faceGroupEntity.getAid()};
			String bid =faceGroupEntity.getBid();
			// 100 is the msg.what value PlayHandler switches on, so the request and the handler
			// must agree on it.
			new DeleteMessageRequest(this, handler,100).deleteMessages(aids, serviceContext,null,bid);
		}
	}
	
	/**
	 * Confirming runs deleteFaceRecord before dismissing; cancelling only dismisses. Both paths
	 * clear confirmDialog so a later tap builds a fresh one.
	 */
	public void  showDeleteDialog(){
		 confirmDialog=new DialogHelper.DialogBuilder(this);
		 confirmDialog.setMessage(R.string.dev_face_only_photo_del_hint);
		 confirmDialog.setMessageGravity(0);
		 confirmDialog.setButtonColors(Color.rgb(128, 128, 128),Color.rgb(255, 115, 22));
		 confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			      @Override
			      public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialog.cancel();
					confirmDialog=null;
			    }
		  });
		 confirmDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {	
				deleteFaceRecord();
				dialog.dismiss();
				dialog.cancel();
				confirmDialog=null;
		      }
		  });
		 confirmDialog.create().show();
	}	
	
	
  @Override
	public void onBackPressed() {
		// When the player reports it handled back itself, the activity stays open; otherwise
		// default back handling closes it.
		if (customPlayerView!=null&&customPlayerView.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}	   
	    

	 @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (customPlayerView!=null) {
			customPlayerView.onConfigurationChanged(newConfig);
		}
	}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (customPlayerView!=null) {
				customPlayerView.onDestroy();
			}
			// Drops any queued delete reply so it is not handled after the screen is gone.
			handler.removeCallbacksAndMessages(null);
		}

		@Override
		protected void onPause() {
			super.onPause();
			if (customPlayerView!=null) {
				customPlayerView.onPause();
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			if (customPlayerView!=null) {
				customPlayerView.onResume();
			}
		}
		
		
		/**
		 * Only onPlayerDel acts; the other callbacks are empty, matching the controls hidden in
		 * initPlayer.
		 */
		class  ShareCollectListener implements OnPlayerShareCollectListener{

			@Override
			public void onSaveAlbum() {
				//保存到相册;
			}
			
			@Override
			public void onPlayerShareSmall() {
				//小屏分享;
			}
			
			@Override
			public void onPlayerShareBig() {
				//对于大屏的分享;
			}
			
			@Override
			public void onPlayerDel() {
				//删除该图片;
				if(getPicTotal(FaceMediaPlayActivity.this)==1){
					confirmDialog=new DialogHelper.DialogBuilder(FaceMediaPlayActivity.this);
					 confirmDialog.setMessage(R.string.dev_face_only_photo_del_hint);
					 confirmDialog.setMessageGravity(0);
					 confirmDialog.setButtonColors(Color.rgb(128, 128, 128),Color.rgb(255, 115, 22));
					 confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						      @Override
						      public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								dialog.cancel();
								confirmDialog=null;
						    }
					  });
					 confirmDialog.setPositiveButton(R.string.dev_face_photo_del_hint_one, new DialogInterface.OnClickListener() {
						  @Override
						  public void onClick(DialogInterface dialog, int which) {
							EventBus.getDefault().post(new EventMessage(107));
						     finish();
							dialog.dismiss();
							dialog.cancel();
							confirmDialog=null;
				      }
					  });
					 confirmDialog.create().show();
				}else{
					showDeleteDialog();
			   }
			}
			
			@Override
			public void onPlayerCollect() {
				//取消或者收藏;
			}
		}	
		
		
		/**
		 * Holds the activity through a WeakReference so a queued reply does not keep a finished
		 * activity in memory; if it has been collected, the message is only logged.
		 */
		private   static  class    PlayHandler  extends  Handler{
			
			private final String tag = PlayHandler.class.getSimpleName();   
			private  final  WeakReference    activityRef;
			
			public   PlayHandler(FaceMediaPlayActivity  activity){
				super();
				this.activityRef = new  WeakReference(activity);
			}
			
			@Override
			public void handleMessage(Message msg) {
				FaceMediaPlayActivity activity = (FaceMediaPlayActivity) activityRef.get();
					if(activity!=null){
						switch (msg.what) {
							case  100:
							   	// The loading dialog is dismissed before the flag check, so a
							   	// reply that is then dropped still clears it.
							   	activity.dismissLoadingDialog();
							   	if(!activity.waitingForResult){
							   		return;
							   	}
								activity.waitingForResult = false;	
								// msg.obj is unboxed as a Boolean giving the request outcome; true
								// takes the success path, false only shows a network error toast.
								if((boolean)msg.obj){
									//处理成功;
									//标记该分组下有图片被删除;
									activity.preferences.putInt("del_group_pic_flag", 1);
									// DelLocalPicture receives the record list and this handler
									// and runs on a new thread, while the database rows for the
									// same list are deleted right away on the handler's thread.
									DelLocalPicture  clean=new DelLocalPicture(getFaceRecords(activity),this,1); 
									new Thread(clean).start();
									PirMessageService.getInstance().deleteInfoList(getFaceRecords(activity));
									// Event 106 is posted before finishing so listeners elsewhere
									// learn that a picture in the group was removed.
									EventBus.getDefault().post(new EventMessage(106));
									activity.finish();
								}else{
									//处理失败;
									ToastLog.toastShortRes(activity, R.string.internet_error);
								}
								break;	
							default:
								break;
							}
					}else{
						ToastLog.logDebug(tag, " FaceMediaPlayActivity-->activity is null... ");
				  }
					super.handleMessage(msg);
			}
		}
		
	/**
	 * Static accessors let code holding only an activity reference, such as the static handler,
	 * reach these private fields.
	 */
	static DialogHelper.DialogBuilder  getConfirmDialog(FaceMediaPlayActivity  activity){   	
	    	return  activity.confirmDialog;
			
	    }
		
		static List   getFaceRecords(FaceMediaPlayActivity  activity){
			  return  activity.faceRecords;
		}
		
		static  int   getPicTotal(FaceMediaPlayActivity  activity){
	   	    return activity.picTotal;
		}
		
		static   void setConfirmDialog(FaceMediaPlayActivity  activity,DialogHelper.DialogBuilder  dialog){
	   	   activity.confirmDialog = dialog;		
		}
		
		
}
