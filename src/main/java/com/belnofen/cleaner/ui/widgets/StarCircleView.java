/*
 * Draws an image tiled inside a fixed 360 × 360 pixel circle and scrolls it. setTranslation stores
 * an offset and requests a redraw, and onDraw shifts the repeating bitmap shader by that offset
 * before drawing the oval. The image comes from a resource-id attribute read in the constructor.
 */
package com.belnofen.cleaner.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnofen.cleaner.CleanerStringDecoder;

public class StarCircleView extends AppCompatImageView {

    private static final String namespace = CleanerStringDecoder.decode("");
    private Bitmap mBitMap;
    private Shader mShader;
    private Matrix mMatrix;
    private float mTranslateX, mTranslateY;
    private ShapeDrawable mShapeDrawable;

    public StarCircleView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Reads a resource id from a namespaced attribute, with -1 when absent. The bitmap is
        // tiled in both directions, so any offset still fills the circle.
        int imgRres = attrs.getAttributeResourceValue(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), -1);
        mBitMap = BitmapFactory.decodeResource(getResources(), imgRres);
        mShader = new BitmapShader(mBitMap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mMatrix = new Matrix();
        mShader.getLocalMatrix(mMatrix);
        mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.getPaint().setShader(mShader);
        mShapeDrawable.getPaint().setAntiAlias(true);

        mShapeDrawable.setBounds(0, 0, 360, 360);


    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is not called, so only the shifted oval is drawn.
        mMatrix.setTranslate(mTranslateX, mTranslateY);
        mShader.setLocalMatrix(mMatrix);
        mShapeDrawable.draw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBitMap != null) {
            setMeasuredDimension(360, 360);

        }
    }

    public void setTranslation(float x, float y) {
        // Redraws only when the offset actually changes; postInvalidate lets this be called from
        // any thread.
        if (x != mTranslateX || y != mTranslateY) {
            mTranslateX = x;
            mTranslateY = y;
            postInvalidate();
        }
    }


}
