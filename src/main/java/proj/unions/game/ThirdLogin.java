/*
 * Connects the SDK login to the game. entryGame stores the '#'-joined login string and either
 * switches to the game page or, when already there, clears that page and passes the string to
 * CPPManager.noticeLoginGame. fromLoginStatus(false) and fromOpenLoginUI(false) build a login
 * screen on the current layout and open the SDK login at once. An instance draws a background and
 * a login button whose click reopens the SDK login. LoginCheck sends the session to a check
 * endpoint on a background thread.
 */
package proj.unions.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

public class ThirdLogin {
	public static final boolean isThirdLogin = true;
	/**
	 * Holds the login string between entryGame and fromOpenLoginUI, so it is still there after the
	 * switch to the game page.
	 */
	private static String loginParameter = "";
	/**
	 * Refreshed by the constructor and by run; createLoginURL shows its toast through it.
	 */
	private static Activity mActivity = null ;
	public static SFOnlineUser onlineUser = null;
	public static String lastTimeToken = null;
	/* Layout Panel  */
	private RelativeLayout mRelativeLayout = null;
	
	static LoginHelper helper = null;
	
	public static ThirdLogin create( RelativeLayout layout ) {
		return new ThirdLogin( layout );
	}
	/**
	 * The request runs on a new thread because Android forbids network access on the main thread.
	 * The result is only logged, and any exception is caught and logged.
	 */
	public void LoginCheck(final SFOnlineUser onlineUser){
		helper = new LoginHelper(onlineUser);
		new Thread(new Runnable() {
			public void run() {
				try {
					
					String parameter = createLoginURL();
					// Null means no user was available; a toast has already been shown and no
					// request is sent.
					if(parameter == null) {
						return;
					}
					String checkLoginUrl = "http://login-check.example:5555/cp/user/paylog/checkLoginP" + parameter;
					String ret = LoginHelper.executeHttpGet(checkLoginUrl);
					
					Log.e("ganga" , "LoginCheck result:"+ret);
				} catch (Exception e) {
					Log.e("ganga", "LoginCheck ERROR:"+e.toString());
				}
			}
		}).start();
	}
	
	/**
	 * The query looks like ?app=P&sdk=C&uin=...&sess=..., with only uin and sess URL-encoded.
	 */
	private String createLoginURL() throws UnsupportedEncodingException {
		String parameter = null;
		if(helper != null && helper.getOnlineUser() != null) {
			SFOnlineUser sfuser = helper.getOnlineUser();
			String app_id = sfuser.getProductCode();
			String sdk_id = sfuser.getChannelId();
			String uin = sfuser.getChannelUserId();
			uin = URLEncoder.encode(uin, "utf-8");
			String sess = sfuser.getToken();
			sess = URLEncoder.encode(sess, "utf-8");
			parameter = "?app=" + app_id + "&sdk=" + sdk_id + "&uin=" + uin + "&sess=" + sess;
		}else{
			// Posted to the UI thread because LoginCheck calls this from its worker thread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast. makeText( mActivity, "未登录" , Toast.LENGTH_SHORT).show();
				}
			});
		}
		return parameter;
	}
	public static void entryGame(String para) {
		L.d("===========entryGame");
		loginParameter = para;
		// When not on the game page yet, this only switches pages; the stored string waits for
		// fromOpenLoginUI.
		if( MainActivity.getCurPageIndex() != MainActivity.S_Game )
		{
			MainActivity.switchStatus( MainActivity.S_Game );
		}
		else
		{
			MainActivity.getCurLayout().removeAllViews();
			//进入游戏
			Toast.makeText( SuperTools.getInstance().getCurActivity() , Text.getKey("Local_EntryGame"), Toast.LENGTH_LONG).show();
			CPPManager.getInstance().noticeLoginGame( loginParameter );
		}
	}
	public static void fromCloseLoginUI() {
		
	}

	public static void fromLoginStatus( boolean ret ) {
		L.d("==========LoginStatus:" + ret);
		if (! ret) {
			// The constructor builds the login screen, then run opens the SDK login.
			ThirdLogin.create(MainActivity.getCurLayout()).run();
		}
	}
	
	public static void fromClickLoginBtn( ) {
	}
	
	public static void fromOpenLoginUI( boolean ret ) {
		if( ret ) {
			//进入游戏
			Toast.makeText( SuperTools.getInstance().getCurActivity() , Text.getKey("Local_EntryGame"), Toast.LENGTH_LONG).show();
			CPPManager.getInstance().noticeLoginGame( loginParameter );
		}
		else {
			ThirdLogin.create(MainActivity.getCurLayout()).run();
		}
	}
	
	private ThirdLogin(RelativeLayout ral) {
		mRelativeLayout = ral;
		// Must be set before setWidget, which opens assets through it.
		mActivity = SuperTools.getInstance().getCurActivity();
		
		
		setWidget( );
	}

	public int _tw( int value )
	{
		return SuperTools.getInstance()._tw( value );
	}
	public int _th( int value )
	{
		return SuperTools.getInstance()._th( value );
	}
	public void run() {
		mActivity = SuperTools.getInstance().getCurActivity();
		L.d("SFOnlineHelper::login");
		SFOnlineHelper.login(mActivity, "Login");
	}
	private void setWidget() {
		
		int width = SuperTools.getInstance().getWidth();
		int height = SuperTools.getInstance().getHeight();
		
		// Scale against a 1280-wide layout: a 1920-pixel screen gives 1.5, so the button bitmap is
		// scaled by 1.425.
		float ratio_X = width / 1280.0f;
		
		try {
			InputStream file = mActivity.getAssets().open("loginBg.png");
			Bitmap bmp = BitmapFactory.decodeStream(file);
			Bitmap new_bmp = GameView.getNewBitmap(bmp);
			ImageView imageView = new ImageView(mActivity);
			imageView.setImageBitmap(new_bmp);
			mRelativeLayout.addView(imageView, new ViewGroup.LayoutParams(width,height));
			
			file.close();
			file = mActivity.getAssets().open("loginBtn.png");
			bmp = BitmapFactory.decodeStream(file);
			file.close();
			new_bmp = GameView.getNewBitmap(bmp,0.95f*ratio_X,0.95f*ratio_X);
			int i_w = new_bmp.getWidth();
			ImageView btn_imageView = new ImageView(mActivity);
			btn_imageView.setImageBitmap(new_bmp);
			mRelativeLayout.addView(btn_imageView, new ViewGroup.LayoutParams(new_bmp.getWidth(),new_bmp.getHeight()));
			// Places the button's centre at _tw(640) and its top at _th(576).
			btn_imageView.setX( _tw( 640 ) - i_w /2);
			btn_imageView.setY( _th( 576 ) );
			btn_imageView.setOnClickListener(btn_Login);
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}
	
	private View.OnClickListener btn_Login = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {  
	    	L.d( "yep, I'am loginBtn !" );
	    	ThirdLogin.this.run();
	    } 
	};
	
}
