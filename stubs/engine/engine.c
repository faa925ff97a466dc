/*
 * Stand-in for the game's native engine, liboeverdream.so, which MobileMain loads and
 * com.melrerix.oeverdream.MobileViewGLES declares natives of. It runs no game: it keeps what it
 * is told (screen size, channel, user agent, paused, silence, last acceleration, OnIdle count,
 * last touch and key, released) and answers from it. A touch down or move calls back
 * invalidateView1(x, y, true), a touch up invalidateView1(x, y, false).
 * Only the natives that the game's Java code calls are here. Java_..._Engine_state serves the
 * tests' helper class com.melrerix.oeverdream.Engine.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int width, height, paused, silence, accX, accY, accZ, idleCount, released;
static int touchAction, touchId, touchX, touchY, keyDown, keyUp;
static char channel[64], userAgent[256];

static void copyString(JNIEnv *env, jstring from, char *to, size_t size)
{
	const char *chars = (*env)->GetStringUTFChars(env, from, NULL);
	snprintf(to, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, from, chars);
}

/* action: 'd' down, 'm' move, 'u' up */
static void touch(JNIEnv *env, jobject view, int action, jint id, jint x, jint y)
{
	jmethodID invalidateView1 = (*env)->GetMethodID(env,
			(*env)->GetObjectClass(env, view), "invalidateView1", "(IIZ)V");
	touchAction = action;
	touchId = id;
	touchX = x;
	touchY = y;
	(*env)->CallVoidMethod(env, view, invalidateView1, x, y,
			action == 'u' ? JNI_FALSE : JNI_TRUE);
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_nativeInit(JNIEnv *env, jobject view)
{
	width = height = paused = silence = accX = accY = accZ = idleCount = released = 0;
	touchAction = touchId = touchX = touchY = keyDown = keyUp = 0;
	channel[0] = userAgent[0] = 0;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_CreateView(JNIEnv *env, jobject view,
		jint w, jint h, jstring channelValue, jstring uaValue, jstring macAddress)
{
	width = w;
	height = h;
	copyString(env, channelValue, channel, sizeof channel);
	copyString(env, uaValue, userAgent, sizeof userAgent);
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_nativeFinalize(JNIEnv *env, jobject view)
{
	released = 1;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_OnIdle(JNIEnv *env, jobject view)
{
	idleCount++;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_flashPause(JNIEnv *env, jobject view)
{
	paused = 1;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_flashResume(JNIEnv *env, jobject view)
{
	paused = 0;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_setSilence(JNIEnv *env, jobject view, jboolean bSilence)
{
	silence = bSilence;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_senseAcc(JNIEnv *env, jobject view, jint x, jint y, jint z)
{
	accX = x;
	accY = y;
	accZ = z;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onTouchDownCpp(JNIEnv *env, jobject view, jint id, jint x, jint y)
{
	touch(env, view, 'd', id, x, y);
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onTouchMoveCpp(JNIEnv *env, jobject view, jint id, jint x, jint y)
{
	touch(env, view, 'm', id, x, y);
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onTouchUpCpp(JNIEnv *env, jobject view, jint id, jint x, jint y)
{
	touch(env, view, 'u', id, x, y);
}

/* Keys are noted and left unhandled, so Android still acts on them. */
JNIEXPORT jboolean JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onKeyDownCpp(JNIEnv *env, jobject view, jint keyCode, jobject event)
{
	keyDown = keyCode;
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onKeyUpCpp(JNIEnv *env, jobject view, jint keyCode, jobject event)
{
	keyUp = keyCode;
	return JNI_FALSE;
}

/* Called by ViewRenderer on the GL thread: nothing is drawn, and 0 is the program object. */
JNIEXPORT jint JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onSurfaceCreated(JNIEnv *env, jobject view)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onSurfaceChanged(JNIEnv *env, jobject view, jint w, jint h)
{
}

JNIEXPORT void JNICALL Java_com_melrerix_oeverdream_MobileViewGLES_onDrawFrame(JNIEnv *env, jobject view)
{
}

JNIEXPORT jstring JNICALL Java_com_melrerix_oeverdream_Engine_state(JNIEnv *env, jclass cls)
{
	char state[512];
	snprintf(state, sizeof state,
			"screen=%dx%d channel=%s paused=%d silence=%d acc=%d,%d,%d idle=%d touch=%c%d:%d,%d key=%d/%d released=%d ua=%s",
			width, height, channel, paused, silence, accX, accY, accZ, idleCount,
			touchAction ? touchAction : '-', touchId, touchX, touchY, keyDown, keyUp, released, userAgent);
	return (*env)->NewStringUTF(env, state);
}
