/*
 * Splash activity that shows fenrelia/ky_splash.png from the assets full-screen for 2000 ms. It
 * then starts the activity class com.ky.game.MainGameActivity by name and finishes itself. If the
 * image cannot be loaded, it goes straight to the game with no delay.
 */
package com.fenrelia.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class IkkLaunchView extends Activity {

    private static final String TAG = "IkkLaunchView";

    /**
     * Holds the delayed jump so that onDestroy can cancel it.
     */
    Handler mHandler = new Handler();
    RelativeLayout mRl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRl = new RelativeLayout(this);
        mRl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRl);

        // 没有闪屏图片时直接进入游戏
        Bitmap b = getImageFromAssetsFile(this, "fenrelia/ky_splash.png");
        if (null == b) {
            justMainGame();
            return;
        }

        ImageView iv = new ImageView(this);
        iv.setBackground(new BitmapDrawable(b));
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRl.addView(iv);

        // If the activity is destroyed before the 2000 ms pass, onDestroy removes this runnable,
        // so the game is not started from a destroyed activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: 开始跳转");
                justMainGame();
            }
        }, 2000);

    }

    private void justMainGame() {
        Class<?> cl = null;
        try {
            cl = Class.forName("com.ky.game.MainGameActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(IkkLaunchView.this, cl));
        // Finishing removes the splash from the back stack, so pressing Back in the game does not
        // return here.
        IkkLaunchView.this.finish();
    }

    public Bitmap getImageFromAssetsFile(Context context, String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        try
        {
            // A missing asset throws IOException and leaves image null. BitmapFactory also returns
            // null for data it cannot decode, and either null sends onCreate straight to the game.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed jump.
        mHandler.removeCallbacksAndMessages(null);
    }
}
