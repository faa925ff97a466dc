/*
 * Hosts a native rendering engine in a GLSurfaceView and implements IMobileView, mostly through
 * native methods backed by C++. The constructor first builds the native view in initCPP, using
 * channel and user-agent strings read from the owning MobileMain. Only after that does it
 * configure EGL and attach a ViewRenderer. The few Java bodies do one of three things: forward to
 * MobileMain (flash view, mode), record touch-draw state, or pass through to the GLSurfaceView
 * base. Native teardown goes through Release.
 */
package com.melrerix.oeverdream;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.IBinder;
import android.view.KeyEvent;

public class MobileViewGLES extends GLSurfaceView implements IMobileView{

	/**
	 * Set only by invalidateView1, which stores these values without requesting a redraw; they are
	 * publicly readable.
	 */
	public boolean	mbDraw1 = false;
	public int	mTouchX1 = 0;
	public int	mTouchY1 = 0;
	/**
	 * Set by invalidateView2, which, unlike the first set, also calls invalidate after storing
	 * them.
	 */
	private boolean	mbDraw2 = false;
	private int	mTouchX2 = 0;
	private int	mTouchY2 = 0;
	private int mMobileViewID = 0;
	private MobileMain mMobileMain = null;
	
	public MobileViewGLES(Context context,int w, int h) {
		super(context);
		// The context must be a MobileMain or this cast throws ClassCastException. It must be
		// assigned before initCPP, which reads mChannelValue and mUAValue from it.
		mMobileMain = (MobileMain)context;
		
		setFocusable(true);		
		// initCPP runs before InitGLES, so the native view exists before the renderer is attached.
		initCPP(w,h);
		// An opaque surface with no depth or stencil buffer, which selects the RGB565 config
		// below.
		InitGLES(false, 0, 0);
	}

	private void InitGLES(boolean translucent, int depth, int stencil) {
		// A translucent surface needs a holder format with alpha, matching the 8-bit alpha channel
		// requested below.
		if (translucent) {getHolder().setFormat(PixelFormat.TRANSLUCENT);}
		// GLSurfaceView requires the context factory and config chooser to be set before
		// setRenderer starts the render thread, so keep these calls in this order.
		setEGLContextFactory(new ContextFactory());
		// RGBA8888 when translucent, otherwise RGB565
		setEGLConfigChooser(translucent ?new ConfigChooser(8, 8, 8, 8, depth, stencil) : new ConfigChooser(5, 6, 5, 0, depth, stencil));
		setRenderer(new ViewRenderer(this));
	}
	
	@Override
	public void bringToFront() {
		super.bringToFront();
	}

	@Override
	public native boolean canBack();

	@Override
	public native boolean canFlashSave();

	@Override
	public native boolean canForward();

	@Override
	public native boolean canPayWindow();

	@Override
	public native void checkUpgrade();

	@Override
	public native int clearCache();

	@Override
	public void closeFlashView() {
		// Flash view start and close are both handled by MobileMain rather than by native code.
		mMobileMain.closeFlashView();
	}
	
	@Override
	public native void closePopView();

	@Override
	public void closeSubView() {

	}

	@Override
	public native void connectUrl(String url);

	@Override
	public native void exitFlash();

	@Override
	public void finalize() {
		
	}

	@Override
	public native int flashContentMode();

	@Override
	public void flashLoadingEnd() {

	}

	@Override
	public native int flashLockMode();

	@Override
	public native void flashLockZoomInOut();

	@Override
	public native void flashPause();

	@Override
	public native void flashPointZoom();

	@Override
	public native void flashRestart();

	@Override
	public native void flashResume();

	@Override
	public native void flashSave();

	@Override
	public native void flashSaveCancel();

	@Override
	public void flashSaveFinish() {

	}

	@Override
	public native void flashUnLockZoomInOut();

	@Override
	public native void flashZoomInOut(int bZoomIn);

	@Override
	public native String getAppHeaders();

	@Override
	public native String getAppUA();

	@Override
	public String getLocalMacAddress() {
		return "";
	}

	@Override
	public IBinder getWindowToken() {
		return super.getWindowToken();
	}

	@Override
	public native int getZoomPecent();

	@Override
	public native boolean hasFlashACC();

	@Override
	public native boolean hasFlashButton();

	@Override
	public void initCPP(int w, int h) {
		// nativeInit runs first. CreateView then receives the size, the channel and UA strings
		// from mMobileMain, and the string from getLocalMacAddress.
		nativeInit();

		String MacAddress = getLocalMacAddress();

		CreateView(w,h,mMobileMain.mChannelValue,mMobileMain.mUAValue,MacAddress);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	public void invalidateView1(int x, int y, boolean b) {
		// Only records the point and flag; no redraw is requested here.
		mbDraw1 = b;
		mTouchX1 = x;
		mTouchY1 = y;
	}

	@Override
	public void invalidateView2(int x, int y, boolean b) {
		mbDraw2 = b;
		mTouchX2 = x;
		mTouchY2 = y;
		// Requests a redraw after storing the point, so the next draw sees the new state.
		invalidate();
	}

	@Override
	public native boolean isCurrentHomePage();

	@Override
	public native boolean isFlashAccEnable();

	@Override
	public native boolean isFlashGame();

	@Override
	public native boolean isPause();

	@Override
	public native boolean isUpScore();

	@Override
	public void loadPageEnd() {
		
	}

	@Override
	public void loadPagePercent(int percent) {
		
	}

	@Override
	public void loadPageStart() {
		
	}

	@Override
	public native boolean onDomAddbook();

	@Override
	public native boolean onDomBack();

	@Override
	public native boolean onDomForward();

	@Override
	public native boolean onDomHome();

	@Override
	public native boolean onDomQuit();

	@Override
	public native boolean onDomStop();

	@Override
	public native boolean onDomUpdate();

	@Override
	public void onPause() {
		// Pauses the GLSurfaceView render thread; the hosting activity has to forward its own
		// onPause here for rendering to stop.
		super.onPause();
	}

	@Override
	public void onResume() {
		// Counterpart to onPause; restarts the render thread when the activity resumes.
		super.onResume();
	}

	@Override
	public native void openFeedbackView();

	@Override
	public native void openPayWindow();

	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}

	@Override
	public void postInvalidate(int left, int top, int right, int bottom) {
		super.postInvalidate(left, top, right, bottom);
	}

	@Override
	public native void setDeviceId(String s);

	@Override
	public native void setFlashLockMode(boolean lock);

	@Override
	public native void setFlashZoomMode(int mode);

	@Override
	public void setScreenWHJava(int w, int h) {
		// Java-side entry point that hands the screen size to native setScreenWH.
		setScreenWH(w, h);
	}

	@Override
	public void showImgProgress() {
		
	}

	@Override
	public void startFlashView(int type) {
		mMobileMain.startFlashView(type);
	}

	@Override
	public native void switchAcc();

	@Override
	public native void switchButton();

	@Override
	public native void switchHelp();

	@Override
	public native void timeTickCpp();

	@Override
	public native void upScore();

	@Override
	public void CallTextEdit(String s, int x, int y) {
		
	}

	@Override
	public void RegisterCallBack() {
		
	}

	@Override
	public void SetMode(int nMode) {
		// Mode changes are delegated to MobileMain, not to the native side.
		mMobileMain.SetMode(nMode);
	}

	@Override
	public void Release() {
		// finalize above does no native cleanup, so this is where nativeFinalize runs.
		nativeFinalize();	
	}

	/**
	 * Key, touch, surface, frame and setup entry points from here to the end are all native; Java
	 * only declares them.
	 */
	@Override
	public native boolean onKeyDownCpp(int keyCode, KeyEvent event);
	@Override
	public native boolean onKeyUpCpp(int keyCode, KeyEvent event);
	@Override
	public native void onTouchDownCpp(int id, int x, int y);
	@Override
	public native void onTouchMoveCpp(int id, int x, int y);
	@Override
	public native void onTouchUpCpp(int id, int x, int y);
	@Override
	public native void onSurfaceChanged(int w, int h);
	@Override
	public native int onSurfaceCreated();
	@Override
	public native void onDrawFrame();
	@Override
	public native void CreateView(int width, int height, String ChannelValue, String UAValue, String MacAddress);
	@Override
	public native void nativeInit();
	@Override
	public native void nativeFinalize();
	@Override
	public native void SetXEdit(String str);
	@Override
	public native void OnIdle();
	@Override
	public native void setSilence(boolean bSilence);
	@Override
	public native void setViewRegion(int w, int h, int x, int y);
	@Override
	public native void setTopPos(int h);
	@Override
	public native void setBottomPos(int h);
	@Override
	public native String encUIDStr(String nickName);
	@Override
	public native void setScreenWH(int width, int height);
	@Override
	public native void senseAcc(int x,int y,int z);
}
