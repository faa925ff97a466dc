/*
 * Picks the EGL configuration a GLSurfaceView renders with. The constructor fixes the smallest
 * colour, depth and stencil sizes wanted, and chooseConfig asks EGL for the OpenGL ES 2 configs
 * that meet them. Among those it prefers one whose colour sizes match exactly, reading each
 * config's sizes through findConfigAttrib.
 */
package com.melrerix.oeverdream;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * EGL_RENDERABLE_TYPE bit of OpenGL ES 2.
	 */
	private static int EGL_OPENGL_ES2_BIT = 4;

	private int mRedSize;
	private int mGreenSize;
	private int mBlueSize;
	private int mAlphaSize;
	private int mDepthSize;
	private int mStencilSize;

	public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		mRedSize = r;
		mGreenSize = g;
		mBlueSize = b;
		mAlphaSize = a;
		mDepthSize = depth;
		mStencilSize = stencil;
	}

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// EGL lists only the ES 2 configs with at least these sizes.
		int[] configSpec = { EGL10.EGL_RED_SIZE, mRedSize,
				EGL10.EGL_GREEN_SIZE, mGreenSize, EGL10.EGL_BLUE_SIZE, mBlueSize,
				EGL10.EGL_ALPHA_SIZE, mAlphaSize, EGL10.EGL_DEPTH_SIZE, mDepthSize,
				EGL10.EGL_STENCIL_SIZE, mStencilSize,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		// The first call passes no array, so EGL only writes the count of matching configs into
		// numConfigs[0]; the second call fills an array of that size. With no match the array is
		// empty and the method returns null.
		int[] numConfigs = new int[1];
		egl.eglChooseConfig(display, configSpec, null, 0, numConfigs);
		EGLConfig[] configs = new EGLConfig[numConfigs[0]];
		egl.eglChooseConfig(display, configSpec, configs, configs.length, numConfigs);

		// The first with exactly the colour sizes asked for; else the first listed.
		for (EGLConfig config : configs) {
			// Depth and stencil are not compared here. For example, asking for 8/8/8/0 with depth
			// 16 skips an 8/8/8/8 config on alpha but takes an 8/8/8/0 config with depth 24.
			if (findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE) == mRedSize
					&& findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreenSize
					&& findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlueSize
					&& findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlphaSize) {
				return config;
			}
		}
		return configs.length > 0 ? configs[0] : null;
	}

	private int findConfigAttrib(EGL10 egl, EGLDisplay display,
			EGLConfig config, int attribute) {
		// The fresh array holds 0, and that is what is returned if EGL does not write the
		// attribute.
		int[] value = new int[1];
		egl.eglGetConfigAttrib(display, config, attribute, value);
		return value[0];
	}
}
