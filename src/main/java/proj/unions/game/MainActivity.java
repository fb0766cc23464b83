/*
 * Hosts the game as a Cocos2d-x activity that steps through three pages: a picture page, a
 * resource-update page and the game page. Each page is a PageData with its own RelativeLayout
 * stacked on one root layout. switchStatus posts message 1001 to mHandler, whose setStatus
 * schedules removal of the old page's layout, records the indices and builds the new page.
 * onCreate shows the picture page, the SFOnline init callback moves to the update page, and the
 * login callback hands a '#'-joined credential string to ThirdLogin.entryGame, which switches to
 * the game page. The static methods reach the live activity through mActivity, so onCreate must
 * run before any of them.
 */
package proj.unions.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cylt.dbz.yuren.R;
import com.snowfish.cn.ganga.base.IUtils;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.testin.agent.TestinAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import proj.core.GameApplication;
import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.PropertiesData;
import proj.unions.general.SCDialog;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;

public class MainActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate; every static method dereferences it, so calling one before onCreate throws
	 * NullPointerException.
	 */
	protected static MainActivity mActivity = null;
	/**
	 * Set true by the exit dialog's OK and reset by Cancel, so a repeated OK tap returns early
	 * instead of running the exit path again.
	 */
	private static boolean isExiting = false;
	/**
	 * Content view created in onCreate; every page layout is added to it and later removed from
	 * it.
	 */
	private static RelativeLayout mRelativeLayout =  null;
	public static String gAccount = "";
	public static String gPassword = "888888";
	public static int wandoujiaCount = 1;
	/**
	 * Screen size copied from SuperTools in onCreate and used as the size of every layout added
	 * below.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * -1 matches no PageData, so the first setStatus finds no previous page to remove.
	 */
	private int mLastPageIndex = -1;
	private int mCurPageIndex = -1;
	
	public static final int S_ShowPic      = 1;
	public static final int S_UpdateRes    = 2;
	public static final int S_Game         = 3;
	
	/**
	 * Searched by pageIndex in getPageData; an empty background name makes addPageBG add no
	 * GameView, which is the case for the game page.
	 */
	private PageData  mPageDatas[] = new PageData[]
	{
		new PageData( S_ShowPic         , new ShowPicture ()   , "bg.png"   ),
		new PageData( S_UpdateRes       , new UpdateRes ()     , "bg.png"   ),
		new PageData( S_Game            , new Game ()		   , ""    ),
	};
	
	
	public static String lastTimeToken=null;
	public static int loginFlag = 1;
	
	/**
	 * The layout is created on first visit and reused on later visits, with its children cleared
	 * so the page's onCreate can rebuild it from scratch.
	 */
	private void addCurView(PageData data) {
		if( data.pageLayout == null ) {
			data.pageLayout = new RelativeLayout(mActivity);
		
	    }
		data.pageLayout.removeAllViews();
		
		
		// 将当前page的layout加到mRelativeLayout上面去
		mRelativeLayout.addView( data.pageLayout, new ViewGroup.LayoutParams(mWidth,mHeight));
	}
	/**
	 * Draws the page background as a full-screen GameView, added before the page's onCreate so the
	 * page's own views stack above it.
	 */
	private void addPageBG(PageData data) {

		if( data == null || data.pageLayout == null )
		{
			return ;
		}
		if (! data.pageBG.equals("")) {
			GameView gv = new GameView( mActivity , null, new String[] { data.pageBG } ); 
			data.pageLayout.addView(gv, new ViewGroup.LayoutParams(mWidth,mHeight));
		}
	}
	
	/**
	 * Static entry point that forwards to closeOverUI on the live activity.
	 */
	public static void closeOverUi() {
		mActivity.closeOverUI();
	}
	
	/**
	 * If the SDK offers no exit screen, shows a quit dialog whose OK goes on to
	 * PayResult.onDestroy. If the SDK shows its own screen, game resources are released only when
	 * it reports true.
	 */
	public static void exitGame(){
		final Activity activity = SuperTools.getInstance().getCurActivity();
		L.d("SFOnlineHelper::exit");
		SFOnlineHelper.exit(activity, new SFOnlineExitListener(){

			@Override
			public void onNoExiterProvide() {
				
				L.d("---官方退出界面----");
				L.d("SFOnlineHelper::exit-->" + "onNoExiterProvide");
				final Activity activity = SuperTools.getInstance().getCurActivity();
				Dialog dialog = SCDialog.create(activity,
						activity.getResources().getString(R.string.app_name),"是否退出游戏?",
						"退出","取消",
						new SCDialog.OnSCDialogListener() {

							@Override
							public void onOk(Dialog dialog) {
								if( isExiting ) {
									return ;
								}
								isExiting = true;
								dialog.dismiss();
								
								String order = "";
								PayResult.getInstance().onDestroy(order);
							}

							@Override
							public void onCancel(Dialog dialog) {
								isExiting = false;
							}

						});
				
				dialog.show();
			}

			@Override
			public void onSDKExit(boolean isSuccess) {
				L.d("---第三方SDK提供退出界面---bool值为->>" + isSuccess);
				L.d("SFOnlineHelper::exit-->" + "onSDKExit");
				/*
				 * 如果onSDKExit == true 销毁游戏
				 * 如果onSDKExit == false 游戏继续
				 */
				if(isSuccess){
					L.d("===============onSDKExit:SDKExit");
					L.d("--onSDKExit--" + "确定-bool->>"  + isSuccess);
					SuperTools.getInstance().releaseGameRes();
				}else{
					L.d("--onSDKExit--" + "取消-bool->>"  + isSuccess);
					
				}
			}

		});
	}
	/**
	 * Returns null before the first page is set or when the current index is not in the table.
	 */
	public static RelativeLayout getCurLayout() {
		
		PageData curpageData = mActivity.getPageData( mActivity.mCurPageIndex);
		
		return curpageData != null ? curpageData.pageLayout : null;
	}
	public static int getCurPageIndex() {
		return mActivity.mCurPageIndex;
	}
	
	/**
	 * Linear scan returning the first entry with that index, or null for an unknown index such as
	 * -1.
	 */
	private PageData getPageData( int pageIndex ) {
		PageData ret = null;
		
		for (int i=0;i<mPageDatas.length;i++) {
			
			if( pageIndex == mPageDatas[i].pageIndex )
			{
				ret = mPageDatas[i] ;
				break;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Per-page record: index, lazily created layout, page logic and background asset name.
	 */
	private class PageData
	{ 
		int pageIndex;
		RelativeLayout pageLayout;
		Template_Page pageClass;
		String pageBG;
		
		PageData( int index , Template_Page pClass , String bg )
		{
			pageIndex = index;
			pageClass = pClass;
			pageLayout = null;
			pageBG = bg;
			
		}
	}
	
	/**
	 * Removal waits 500 ms through SuperTools.delayAction and is then posted to the UI thread, so
	 * the old layout stays attached briefly after the new one is added.
	 */
	private void removeLastView(final PageData data) {
		if( data.pageLayout != null ) {			
					SuperTools.delayAction(500, new OnMyCallBack() {
						@Override
						public void onReceive(String className, int classInstance,
								JSONObject out) {
							mActivity.runOnUiThread( new Runnable() {
								@Override
								public void run() {
									mRelativeLayout.removeView( data.pageLayout); 
								}
								
							});
						}
						
					});
				
			}
		
	}
	/**
	 * For an unknown status the old page's removal is still scheduled but the indices are left
	 * unchanged. Example: moving from S_ShowPic to S_UpdateRes schedules removal of the picture
	 * layout, sets mLastPageIndex=1 and mCurPageIndex=2, adds the update layout with bg.png, then
	 * calls UpdateRes.onCreate.
	 */
	private void setStatus( int status ) {

		// 移除上一个page的layout
		PageData lastData = getPageData( mCurPageIndex );
		if( lastData != null )
		{
			removeLastView(lastData);
		}
		
		// 获得当前page
		PageData pageData = getPageData( status );
		if( pageData == null ) 
		{
			return ;
		}
		else {
			mLastPageIndex = mCurPageIndex;
			mCurPageIndex = status;
		}
		
		// 进入游戏page时 ContinueOnCreate => addView
		if (pageData.pageIndex == S_Game) {		
			// Only the game page runs the base activity's deferred setup and adds its frame layout
			// to the root. This happens before addCurView, so the page layout is added after it
			// and sits above it.
			continuteOnCreate();
			addViewToFrameLayout(mRelativeLayout);
		}
		addCurView( pageData );

		// add 背景图片到当前page
		addPageBG(pageData);

		// The page gets mOnMyCallBack, which ignores every reply.
		pageData.pageClass.onCreate(mActivity, pageData.pageLayout , mOnMyCallBack);

	}
		
	/**
	 * Created during activity construction, so it is bound to that thread's looper. Only what=1001
	 * is acted on, with arg1 as the page index.
	 */
	private Handler mHandler = new Handler() {    
	    @Override
	    public void dispatchMessage(Message msg) {   
	    	switch (msg.what) { 
	    	case 1001: {
	    		setStatus(msg.arg1);
	    	}
	    		break;
	    	} 
	     }
	};
	
	/**
	 * No-op callback shared by every page's onCreate.
	 */
	private OnMyCallBack mOnMyCallBack = new OnMyCallBack() {
		@Override
		public void onReceive(String className, int classInstance, JSONObject out) {
		}
	};
	
	/**
	 * Safe to call from SDK callbacks on any thread, because the page change always runs through
	 * mHandler. Example: switchStatus(3) sends what=1001, arg1=3, arg2=-1.
	 */
	public static void switchStatus( int status )
	{

		mActivity.mHandler.obtainMessage( 1001 , status ,-1 ).sendToTarget();
	}
	
	@Override
	protected void onReceiveHomeKeyEvent( String reason )
	{
		super.onReceiveHomeKeyEvent(reason);
		if( reason != null && ! reason.isEmpty() )
		{
			if( reason.equals( SYSTEM_HOME_KEY ) )
			{
				
			}
			else if( reason.equals( SYSTEM_HOME_KEY_LONG ) )
			{
				
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// mActivity must be set before setStatus, which builds layouts through it.
		mActivity = MainActivity.this;
		SuperTools.getInstance().setCurActivity(mActivity);

		mWidth = SuperTools.getInstance().getWidth();
		mHeight = SuperTools.getInstance().getHeight();

		L.d("onCreate()-width->"+mWidth + ",height->" +mHeight);

		mRelativeLayout = new RelativeLayout(mActivity);
		mActivity.setContentView(mRelativeLayout, new ViewGroup.LayoutParams(mWidth,mHeight));

		// 显示图片page
		setStatus( S_ShowPic );
		
		L.d( "SFOnlineHelper::onCreate" );
		SFOnlineHelper.onCreate( this , new SFOnlineInitListener(){

			@Override
			public void onResponse(String result, String desc) {
				// Only "success" advances to the update page; "fail" or any other result leaves
				// the picture page showing.
				if(result.equalsIgnoreCase("success")){
					L.d( "SFOnlineHelper::onCreate-->" + "初始化成功！");
					switchStatus( S_UpdateRes );
				}else if(result.equalsIgnoreCase("fail")){
					L.d( "SFOnlineHelper::onCreate-->" + "初始化失败！");
				}
			}

		});

		L.d( "SFOnlineHelper::setLoginListener" );
		SFOnlineHelper.setLoginListener( mActivity, new SFOnlineLoginListener(){

			@Override
			public void onLoginFailed(String desc, Object oauth) {
				L.d( "===============onLoginFailed:" + desc);
			}

			@Override
			public void onLoginSuccess(SFOnlineUser user, Object oauth) {
				L.d( "===============onLoginSuccess:"+user.toString());
				try {
					String product_code = user.getProductCode();
                    String channel_id = user.getChannelId();
                    String channel_uid = user.getChannelUserId();
                    channel_uid = URLEncoder.encode(channel_uid, "utf-8");
                    String token = URLEncoder.encode(user.getToken(), "utf-8");
                    String str = token + "#" + channel_uid + "#" + channel_id + "#" + product_code;
                    ThirdLogin.entryGame(str);
				}  catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLogout(Object extra) {
				L.d("");
				L.d( "===============onLogout:" + extra);
				// An SDK logout asks the native side to return to login.
				CPPManager.getInstance().noticeGameReLogin();
			}

		});
		
		String testinAppKey = "";
		try {
			// Reads the TESTIN_APPKEY meta-data entry; if the package lookup fails, the key stays
			// "".
			testinAppKey = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA).metaData.getString("TESTIN_APPKEY");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		} 
		
		IUtils.getChannelId(GameApplication.Instance());
		TestinAgent.init(this, testinAppKey, PropertiesData.getInstance().getString("UNION_ID") );
		TestinAgent.setLocalDebug(true);
		
	}
	@Override
	public void onStart() {
		super.onStart();
		L.d("===========Main=onStart");
		L.d("onStart()-width->"+SuperTools.getInstance().getWidth() + ",height->" +SuperTools.getInstance().getHeight());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("===========Main=onActivityResult");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to exitGame instead of closing the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exitGame();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.d("===========Main=onNewIntent");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle callback here forwards to the matching SFOnlineHelper hook after the
		// super call.
		SFOnlineHelper.onPause( this );
		L.d("===========Main=onPause,wandoujiaCount"+wandoujiaCount);
		L.d( "SFOnlineHelper::onPause" );
		L.d("onPause()-width->"+SuperTools.getInstance().getWidth() + ",height->" +SuperTools.getInstance().getHeight());
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		SFOnlineHelper.onResume( this );

		L.d("===========Main=onResume,wandoujiaCount"+wandoujiaCount);
		L.d( "SFOnlineHelper::onResume" );
		L.d("onResume()-width->"+SuperTools.getInstance().getWidth() + ",height->" +SuperTools.getInstance().getHeight());
		
	}

	@Override
	public void onStop() {
		super.onStop();

		SFOnlineHelper.onStop( MainActivity.this );
		L.d("===========Main=onStop");
		L.d( "SFOnlineHelper::onStop" );
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		SFOnlineHelper.onDestroy( this );
		L.d("===========Main=onDestroy");
		L.d( "SFOnlineHelper::onDestroy" );
	}
	@Override
	protected void onRestart() {
		super.onRestart();

		SFOnlineHelper.onRestart( this );
		L.d("===========Main=onRestart");
		L.d( "SFOnlineHelper::onRestart" );
	}
	
	

}
