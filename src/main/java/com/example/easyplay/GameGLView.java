/*
 * Shows the game's OpenGL ES 2 surface and connects it to the native engine. The renderer gives
 * JniLib.InitGameEnv the surface size, assets, platform index and version on its first
 * onSurfaceChanged, then on each onDrawFrame has the engine render a frame and plays the sounds
 * queued during it. Touches are copied into parallel arrays of pointer ids and positions; down and
 * up events send only the pointer that changed, while move and cancel send every pointer.
 */
package com.example.easyplay;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view. Its renderer hands the surface to the engine once and then draws each frame
 * the render timer asks for; touches go to the engine with their pointer ids and positions.
 */
public class GameGLView extends GLSurfaceView
{
	final Renderer renderer = new Renderer()
	{
		private boolean bInitEnv = false;

		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
		}

		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// Later size changes do not call InitGameEnv again; the flag lives in this renderer,
			// so a new GameGLView starts unset.
			if(!bInitEnv)
			{
				JniLib.InitGameEnv(width, height, getContext().getAssets(), GameActivity.platformindex, GameActivity.strVersion);
				bInitEnv = true;
			}
		}

		public void onDrawFrame(GL10 gl)
		{
			JniLib.GameRender();
			GameHelper.playSounds();
		}
	};

	public GameGLView(Context context, Handler handler)
	{
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int count = event.getPointerCount();
		int[] ids = new int[count];
		float[] xs = new float[count];
		float[] ys = new float[count];
		for(int i = 0; i < count; i++)
		{
			ids[i] = event.getPointerId(i);
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}

		int index = event.getActionIndex();
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			JniLib.handleActionDown(ids[index], xs[index], ys[index]);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			JniLib.handleActionUp(ids[index], xs[index], ys[index]);
			break;
		case MotionEvent.ACTION_MOVE:
			JniLib.handleActionMove(ids, xs, ys);
			break;
		case MotionEvent.ACTION_CANCEL:
			JniLib.handleActionCancel(ids, xs, ys);
			break;
		}
		return true;
	}
}
