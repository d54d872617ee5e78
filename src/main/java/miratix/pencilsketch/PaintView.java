package miratix.pencilsketch;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer over the picture in RelativePaintView. While MainAct.paintMode is on, each
 * finger stroke draws a path with the brush as it stands when the stroke starts, and keeps it.
 */
public class PaintView extends View {
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Paint> paints = new ArrayList<Paint>();
    private Path path;

    public PaintView(Context context) {
        super(context);
    }

    /**
     * Colour brushColor and width brushSize; the glow brushes blur the stroke (NORMAL fills the
     * glow, OUTER leaves the stroke hollow) and the dotted brush dashes it.
     */
    private Paint createBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(MainAct.brushColor);
        paint.setStrokeWidth(MainAct.brushSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (MainAct.fillGlowBrush) {
            paint.setMaskFilter(new BlurMaskFilter(MainAct.brushSize + 1, BlurMaskFilter.Blur.NORMAL));
        } else if (MainAct.emptyGlowBrush) {
            paint.setMaskFilter(new BlurMaskFilter(MainAct.brushSize + 1, BlurMaskFilter.Blur.OUTER));
        } else if (MainAct.dottedBrush) {
            float dash = 2 * (MainAct.brushSize + 1);
            paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!MainAct.paintMode) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                paints.add(createBrush());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
