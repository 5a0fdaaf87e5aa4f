/*
 * An ImageView whose measuring fills in a missing dimension from the drawable's intrinsic
 * proportions when the parent gives only a width or only a height. With no drawable it takes no
 * space, and any exception falls back to normal ImageView measuring.
 */
package us.briravio.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Maintains aspect ratio
 */
public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try{
            Drawable d = getDrawable();

            if(d==null)
                setMeasuredDimension(0,0);
            else {
                int width = 0, height = 0;
                // getSize ignores the spec mode, so any spec whose size is 0 counts as an unknown
                // side to derive, whatever its mode.
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = MeasureSpec.getSize(heightMeasureSpec);

                if(height == 0 && width == 0){
                    setMeasuredDimension(width,height);
                }else if(height == 0){

                    int imageHeight = d.getIntrinsicHeight();
                    int imageWidth = d.getIntrinsicWidth();

                    // Multiplies before dividing to keep integer precision: width 300 with a
                    // 400x200 drawable gives 200 * 300 / 400 = 150.
                    height = imageHeight * width / imageWidth;
                    setMeasuredDimension(width, height);

                }else if(width == 0){

                    int imageHeight = d.getIntrinsicHeight();
                    int imageWidth = d.getIntrinsicWidth();

                    width = imageWidth * height / imageHeight;
                    setMeasuredDimension(width, height);

                }else{
                    // With both sizes given they are used as is, and the image's ratio is not
                    // applied.
                    setMeasuredDimension(width,height);
                }
            }
        }catch (Exception e){
            // Reached when, for example, an intrinsic size of zero makes the integer division
            // throw ArithmeticException.
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
