/*
 * Renders each GL frame in two layers. The MobileViewGLES view draws first; then, when its mbDraw1
 * flag is set, an alpha-blended textured quad is drawn centred on the view's touch point. Creation
 * takes the shader program from the view, a size change stores the height and rebuilds mVPMatrix,
 * and each drawn frame rebuilds the quad from these values.
 */
package com.melrerix.oeverdream;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ViewRenderer implements GLSurfaceView.Renderer {
    /* 设备显示改变时记录新的高，以便刷新时重新计算图片三维坐标的Y坐标 */
    private int mHeight;
    /* 渲染对象 */
    MobileViewGLES mMobileView;
    /* 渲染线程handler */
    private Handler mHandlerUpdateView;
    /* vs中顶点属性 */
    private int mShaderPosition;
    /* 顶点三维坐标缓冲 */
    private FloatBuffer mVertices;
    /**
     * Holds four vertices of five floats each: x, y, z, then texture u, v. This layout is why the
     * attribute stride is 20 bytes.
     */
    private float[] mVerticesData = new float[20];
    /* 顶点索引 */
    private short[] mIndicesData = {
            0, 1, 2, 0, 2, 3
    };
    private ShortBuffer mIndices;
    /* vs中结构属性 */
    private int mShaderTexCoord;
    /* vs中三维矩阵属性 */
    private int mShaderMatrix;
    /* fs中纹理属性 */
    private int mTextureID;
    /* 程序对象 */
    private int mProgramObject;
    /* 模型3d动画的宽和高 */
    private int mImgWidth;
    private int mImgHeight;
    /* 变换矩阵 */
    private float[] mVPMatrix = new float[16];

    /* 构造函数 */
    public ViewRenderer(MobileViewGLES view) {
        mMobileView = view;

        // GL needs a direct buffer in native byte order. The 6 shorts take 12 bytes, and the
        // indices 0-1-2 and 0-2-3 form two triangles that share the 0-2 diagonal.
        mIndices = ByteBuffer.allocateDirect(mIndicesData.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) mIndices.put(mIndicesData)).position(0);

        /* 渲染线程Handler */
        mHandlerUpdateView = new RenderUpdateHandler(this);
    }

    /* on draw */
    public void glOnDrawFrame() {
        if (mMobileView.mbDraw1) {
        /* 更新顶点坐标 */
            mVerticesData[0] = mMobileView.mTouchX1 - mImgWidth / 2;//left top
            mVerticesData[1] = mHeight - mMobileView.mTouchY1 + mImgHeight / 2;
            mVerticesData[2] = 0;
            // The texture coordinates run (0,0) at top-left, (0,1) at bottom-left, (1,1) at
            // bottom-right and (1,0) at top-right.
            mVerticesData[3] = 0;
            mVerticesData[4] = 0;

            mVerticesData[5] = mMobileView.mTouchX1 - mImgWidth / 2;//left bottom
            mVerticesData[6] = mHeight - mMobileView.mTouchY1 - mImgHeight / 2;
            mVerticesData[7] = 0;
            mVerticesData[8] = 0;
            mVerticesData[9] = 1;

            mVerticesData[10] = mMobileView.mTouchX1 + mImgWidth / 2;//right bottom
            mVerticesData[11] = mHeight - mMobileView.mTouchY1 - mImgHeight / 2;
            mVerticesData[12] = 0;
            mVerticesData[13] = 1;
            mVerticesData[14] = 1;

            mVerticesData[15] = mMobileView.mTouchX1 + mImgWidth / 2;//right top
            mVerticesData[16] = mHeight - mMobileView.mTouchY1 + mImgHeight / 2;
            mVerticesData[17] = 0;
            mVerticesData[18] = 1;
            mVerticesData[19] = 0;
            mVertices = ByteBuffer.allocateDirect(mVerticesData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) mVertices.put(mVerticesData)).position(0);

            GLES20.glUseProgram(mProgramObject);

            // Source-alpha blending lets transparent texels show the view's frame beneath them;
            // blending is switched off again after the draw.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);

            ((Buffer) mVertices).position(0);
            /* 复制顶点坐标到Shader */
            GLES20.glVertexAttribPointer(mShaderPosition, 3, GLES20.GL_FLOAT, false, 20, mVertices);
            GLES20.glEnableVertexAttribArray(mShaderPosition);

            /* 复制结构三坐标到Shader */
            ((Buffer) mVertices).position(3);
            GLES20.glVertexAttribPointer(mShaderTexCoord, 2, GLES20.GL_FLOAT, false, 20, mVertices);
            GLES20.glEnableVertexAttribArray(mShaderTexCoord);

            GLES20.glUniformMatrix4fv(mShaderMatrix, 1, false, mVPMatrix, 0);

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, mIndices);

            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /*change size*/
    public void glOnSurfaceChanged(int width, int height) {
    /* view矩阵 */
        float[] viewMatrix = new float[16];
    /* 投影矩阵 */
        float[] projectionMatrix = new float[16];
        float[] currentTransform = new float[16];

        // The eye at z -5 mirrors x in view space, and the negative right bound mirrors it back,
        // so pixel x from 0 to width maps to clip -1 to 1; y from 0 to height maps the same way.
        Matrix.orthoM(projectionMatrix, 0, 0, -width, 0, height, 5, -5);
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, -5.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        // A rotation angle of 0 yields the identity, so the product equals the view matrix.
        Matrix.setRotateM(currentTransform, 0, 0, 0, 0.0f, 1.0f);
        Matrix.multiplyMM(mVPMatrix, 0, viewMatrix, 0, currentTransform, 0);
        // multiplyMM must not write into one of its input arrays, so the current matrix is cloned
        // before multiplying projection by view.
        Matrix.multiplyMM(mVPMatrix, 0, projectionMatrix, 0, mVPMatrix.clone(), 0);
    }

    /*create surface*/
    public void glSurfaceCreated()
    {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        mMobileView.onDrawFrame();
        glOnDrawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mHeight = height;
        mMobileView.onSurfaceChanged(width, height);
        glOnSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        mProgramObject = mMobileView.onSurfaceCreated();
        glSurfaceCreated();
    }

}
