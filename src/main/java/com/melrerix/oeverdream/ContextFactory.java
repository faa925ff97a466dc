/*
 * Supplies GLSurfaceView with its EGL contexts, asking for client API version 2 (OpenGL ES 2.0)
 * when creating one and releasing it on the same display.
 */
package com.melrerix.oeverdream;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ContextFactory implements GLSurfaceView.EGLContextFactory {
	private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	ContextFactory() {
	}

	public EGLContext createContext(EGL10 egl, EGLDisplay display,
			EGLConfig eglConfig) {
		// The attribute list holds key/value pairs ended by EGL_NONE; EGL_NO_CONTEXT means the new
		// context shares objects with no other context.
		int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
				attrib_list);
	}

	public void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
