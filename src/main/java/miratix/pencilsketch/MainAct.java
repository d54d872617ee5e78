/*
 * Turns the bitmap left in CropPic.croppedBitmap into a set of sketch, crayon, watercolor,
 * blackboard and oil-paint style images, and lets the user paint over the result, save it and
 * share it. On start, LoadImageTask scales the source, keeps it as originalBitmap and runs it
 * through a fixed chain of GPUImage passes that fills colorBitmap, sketchBase and processedBitmap.
 * Every effect later reads these shared bitmaps, so effects depend on that task having finished.
 * Each effect button in onButtonClick sets seek bar scaling, effectMode and default seek
 * positions, then starts an AsyncTask that does its passes on a worker thread and puts the outcome
 * into previewView on the UI thread. The single gpuImage view is shared by all tasks as a render
 * stage: most steps set an image and a filter on it and read the result back with capture, so the
 * filter it holds depends on the last step that ran.
 */
package miratix.pencilsketch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.s;

import miratix.pencilsketch.filter.FilterAdjuster;

public class MainAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Texture drawables indexed by effectIndex in blendTexture. Every index that the shown
     * handlers pass to EffectTask is 0 to 9, inside the ten entries, and entry 0 is also the
     * fallback texture.
     */
    private final int[] effectIcons = {R.drawable.crayon_12, R.drawable.cross_1n, R.drawable.speciaeffect,
            R.drawable.pencil_3, R.drawable.crayon_vertical, R.drawable.money_1, R.drawable.crayon_dot,
            R.drawable.watercolor_4, R.drawable.watercolor_2, R.drawable.watercolor_3};
    /**
     * Chooses which task a seek bar release reruns in setupListeners. The values 0, 2, 5, 10, 11,
     * 12, 15 and 20 each start a task, while 100, used by the soft, blackboard and oil buttons,
     * matches no case, so releasing a bar then reruns nothing.
     */
    int effectMode;
    private InterstitialAd interstitialAd;
    /**
     * Adjuster wrapped around currentFilter. applyFilter and selectFilter replace it together with
     * the filter, so an adjust call must come after the applyFilter it is meant for.
     */
    private FilterAdjuster filterHolder;
    static RelativeLayout imageContainer;
    /**
     * Last filter passed through applyFilter or selectFilter, compared by class to skip repeats.
     * gpuImage.setFilter calls made directly do not update it.
     */
    GPUImageFilter currentFilter;
    public GPUImageView gpuImage;
    /**
     * Output of LoadImageTask's full pass chain and the background bitmap for every EffectTask. It
     * stays null until that chain completes.
     */
    Bitmap processedBitmap;
    /**
     * Capture taken after the g pass in createGrayBase. SketchTask starts from it, and
     * blendOilPaint uses its channels as step sizes.
     */
    Bitmap sketchBase;
    /**
     * Capture taken after the s pass in createColorBase. It feeds the pencil and blackboard
     * passes, and it is the overlay whenever useColorBase is set or EffectTask's useOriginal is
     * false.
     */
    Bitmap colorBitmap;
    /**
     * Scaled copy of the cropped source at outputSize, kept static. It is the overlay when
     * useColorBase is false or when EffectTask's useOriginal is true.
     */
    static Bitmap originalBitmap;
    /**
     * Image view that shows the source and the outcome of every effect task; static, and
     * reassigned in bindViews.
     */
    static ImageView previewView;
    SeekBar upperSeekBar;
    SeekBar lowerSeekBar;
    ImageView upperSeekIcon;
    ImageView lowerSeekIcon;
    ImageView backButton;
    ImageView paintBackButton;
    boolean isSoft;
    /**
     * Picks colorBitmap over originalBitmap as the second blend input in the pencil, sketch,
     * blackboard and oil paths. onButtonClick clears it before each switch, so only buttons that
     * set it again use the color base.
     */
    boolean useColorBase;
    Animation showAnim;
    Animation hideAnim;
    /**
     * Upper seek bar progress times progressScale, updated only outside paint mode. The pencil
     * path divides it by 5, SketchTask raises it to at least 50, and BlackboardTask raises it to
     * at least 100. Example: scale 5 and progress 40 give 200.
     */
    float strength;
    /**
     * Lower seek bar progress divided by progressDivisor in int arithmetic before it becomes a
     * float, so progress 35 with divisor 10 gives 3.0. The pencil, sketch and effect paths use it
     * as the sharpen amount, with floors of 10 in the pencil path and 1 in EffectTask.
     */
    float intensity;
    /**
     * Size from computeFitSize. originalBitmap is scaled to it, and filterImage forces gpuImage to
     * it.
     */
    Point outputSize;
    String filePath;
    String fileName;
    /**
     * Multiplier from upper seek progress to strength, set by each effect button.
     */
    int progressScale;
    /**
     * Divisor from lower seek progress to intensity. It starts at 1, so no division by zero can
     * happen before a button sets it, and every button that changes it sets a positive value.
     */
    int progressDivisor = 1;
    /**
     * Last capture of RelativeImageViews made for saving or sharing.
     */
    static Bitmap snapshot;
    boolean loaded;
    ImageView saveButton;
    ImageView shareButton;
    ImageView resetButton;
    LinearLayout upperSeekLayout;
    LinearLayout lowerSeekLayout;
    ImageView giftButton;
    LinearLayout colorLayout;
    LinearLayout blackLayout;
    ToggleButton toggle;
    Dialog colorDialog;
    ColorPicker colorPicker;
    ImageView okButton;
    PaintView paintView;
    /**
     * Static brush color. The picker listener in showColorDialog overwrites it on every change.
     */
    static int brushColor = Color.GREEN;
    /**
     * Brush type flags. onButtonClick clears all four before each switch; each brush button then
     * sets exactly one, and paintResetButton sets normalBrush.
     */
    static boolean normalBrush;
    static boolean fillGlowBrush;
    static boolean dottedBrush;
    static boolean emptyGlowBrush;
    static ImageView paintButton;
    /**
     * When true, the seek bars set brushSize and add PaintView layers instead of changing strength
     * or intensity and rerunning effects.
     */
    static boolean paintMode = false;
    static int paintState = 0;
    static File savedFile;
    /**
     * Brush size taken straight from the lower seek bar progress while paintMode is set.
     */
    static int brushSize = 1;
    int brushType;
    /**
     * Texture index for the color effects that a release reruns under effectMode 10 and 20.
     */
    int effectIndex;
    /**
     * Texture index for the effects that a release reruns under effectMode 0.
     */
    int paintIndex;
    /**
     * Read at the top of onButtonClick. Any value other than 1 left by the previous click hides
     * both seek layouts before the new click is handled, while 1 leaves them as they were.
     */
    int effectType;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_main);
        // The ad is built before loadAd runs, because loadAd reads the interstitialAd field.
        this.interstitialAd = this.createAd();
        this.loadAd();
        // Views are bound after setContentView and before setupListeners, which attaches listeners
        // to the bound fields and reads previewView.
        this.bindViews();
        this.setupListeners();
        // Loading and the base passes run on a worker thread. Effect buttons rely on the bitmaps
        // that this task leaves behind.
        new LoadImageTask().execute(new String[0]);
    }

    /**
     * Draws the view at its current size into an RGB_565 bitmap, so transparency is lost. The view
     * must already be laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Works on ARGB_8888 copies, so neither argument is changed. The mutable background copy is
     * overwritten with the result and returned, and the overlay copy is recycled. Pixel counts
     * come from the background, so the overlay must have at least as many pixels or reading its
     * buffer runs out. Each channel pair goes through colorDodgeChannel, and alpha is written as
     * 255.
     */
    public Bitmap blendColorDodge(Bitmap backgroundB, Bitmap overlayB) {
        Bitmap background = backgroundB.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap overlay = overlayB.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer backBuffer = IntBuffer.allocate(background.getWidth() * background.getHeight());
        background.copyPixelsToBuffer(backBuffer);
        // copyPixelsToBuffer leaves the position at the end of the written pixels, so the buffer
        // is rewound before get reads it.
        backBuffer.rewind();
        IntBuffer overBuffer = IntBuffer.allocate(overlay.getWidth() * overlay.getHeight());
        overlay.copyPixelsToBuffer(overBuffer);
        overBuffer.rewind();
        IntBuffer resultBuffer = IntBuffer.allocate(background.getWidth() * background.getHeight());
        resultBuffer.rewind();

        // The result buffer drives the loop, one pixel per pass, and get advances the two source
        // buffers in step with it.
        while (resultBuffer.position() < resultBuffer.limit()) {
            int blendPixel = overBuffer.get();
            int basePixel = backBuffer.get();
            int blendR = Color.red(blendPixel);
            int blendG = Color.green(blendPixel);
            int blendB = Color.blue(blendPixel);
            int baseR = Color.red(basePixel);
            int baseG = Color.green(basePixel);
            int baseB = Color.blue(basePixel);
            // The overlay channel goes in as colorDodgeChannel's first argument, and the
            // background channel goes in second, on the divisor side.
            resultBuffer.put(Color.argb(255, this.colorDodgeChannel(blendR, baseR),
                    this.colorDodgeChannel(blendG, baseG), this.colorDodgeChannel(blendB, baseB)));
        }

        // put moved the position to the limit. copyPixelsFromBuffer reads from the current
        // position, so without this rewind it would find too few pixels and throw.
        resultBuffer.rewind();
        background.copyPixelsFromBuffer(resultBuffer);
        // Only the private copy is recycled; the caller's overlay bitmap stays usable.
        overlay.recycle();
        return background;
    }

    /**
     * Works like applyFilter but leaves gpuImage untouched. Once a filter is set, a null argument
     * or one of the same class keeps the current filter and adjuster.
     */
    public void selectFilter(GPUImageFilter filterType) {
        if (this.currentFilter == null || filterType != null && !this.currentFilter.getClass().equals(filterType.getClass())) {
            this.currentFilter = filterType;
            this.filterHolder = new FilterAdjuster(this.currentFilter);
        }

    }

    /**
     * Installs filterType on gpuImage and wraps it in a new FilterAdjuster, unless currentFilter
     * already holds a filter of the same class. In that case nothing happens: the new instance and
     * its constructor arguments are dropped, filterHolder keeps adjusting the earlier instance,
     * and gpuImage keeps what it holds. That includes a plain GPUImageFilter set through setFilter
     * after the earlier call. Example: a second applyFilter(new q()) leaves the plain filter on
     * gpuImage if setFilter(new GPUImageFilter()) ran in between.
     */
    public void applyFilter(GPUImageFilter filterType) {
        if (this.currentFilter == null || filterType != null && !this.currentFilter.getClass().equals(filterType.getClass())) {
            this.currentFilter = filterType;
            this.gpuImage.setFilter(this.currentFilter);
            this.filterHolder = new FilterAdjuster(this.currentFilter);
        }

    }

    /**
     * Limits a channel to 0..255, so 300 becomes 255 and -1 becomes 0.
     */
    int clamp(int value) {
        if (value > 255) {
            value = 255;
        } else if (value < 0) {
            value = 0;
        }
        return value;
    }

    /**
     * Overlay blend of overlayB onto backgroundB using blendChannel, with the background channel
     * picking the branch and alpha set to 255. The same copying, ownership and size rules apply as
     * in blendColorDodge.
     */
    public Bitmap blendOverlay(Bitmap backgroundB, Bitmap overlayB) {
        Bitmap background = backgroundB.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap overlay = overlayB.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer backBuffer = IntBuffer.allocate(background.getWidth() * background.getHeight());
        background.copyPixelsToBuffer(backBuffer);
        backBuffer.rewind();
        IntBuffer overBuffer = IntBuffer.allocate(overlay.getWidth() * overlay.getHeight());
        overlay.copyPixelsToBuffer(overBuffer);
        overBuffer.rewind();
        IntBuffer resultBuffer = IntBuffer.allocate(background.getWidth() * background.getHeight());
        resultBuffer.rewind();
        while (resultBuffer.position() < resultBuffer.limit()) {
            int blendPixel = overBuffer.get();
            int basePixel = backBuffer.get();
            int blendR = Color.red(blendPixel);
            int blendG = Color.green(blendPixel);
            int blendB = Color.blue(blendPixel);
            int baseR = Color.red(basePixel);
            int baseG = Color.green(basePixel);
            int baseB = Color.blue(basePixel);
            int newR = this.blendChannel(blendR, baseR);
            int newG = this.blendChannel(blendG, baseG);
            int newB = this.blendChannel(blendB, baseB);
            resultBuffer.put(Color.rgb(newR, newG, newB));
        }

        resultBuffer.rewind();
        background.copyPixelsFromBuffer(resultBuffer);
        overlay.recycle();
        return background;
    }

    // Overlay blend of one channel, chosen by the base value.
    private int blendChannel(int blend, int base) {
        float baseValue = (float) base;
        float blendValue = (float) blend;
        // For values in 0..255, x ^ 255 equals 255 - x, so the second branch is 255 - (255 - base)
        // * 2 * (255 - blend) / 256, done with shifts. Example: base 100 and blend 200 give 100 *
        // 400 >> 8 = 156. Base 200 and blend 100 give 55 * 310 >> 8 = 66, and 66 ^ 255 = 189.
        // Neither branch leaves 0..255, so no clamp is needed.
        return baseValue < 128.0F ? (int) baseValue * ((int) blendValue << 1) >> 8
                : ((int) baseValue ^ 255) * (((int) blendValue ^ 255) << 1) >> 8 ^ 255;
    }

    /**
     * Replaces each channel with the overlay channel snapped to a multiple of the background
     * channel by snapToStep, with alpha set to 255. The same copying, ownership and size rules
     * apply as in blendColorDodge.
     */
    public Bitmap blendSnapToStep(Bitmap backgroundB, Bitmap overlayB) {
        Bitmap background = backgroundB.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap overlay = overlayB.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer backBuffer = IntBuffer.allocate(background.getWidth() * background.getHeight());
        background.copyPixelsToBuffer(backBuffer);
        backBuffer.rewind();
        IntBuffer overBuffer = IntBuffer.allocate(overlay.getWidth() * overlay.getHeight());
        overlay.copyPixelsToBuffer(overBuffer);
        overBuffer.rewind();
        IntBuffer resultBuffer = IntBuffer.allocate(background.getWidth() * background.getHeight());
        resultBuffer.rewind();
        while (resultBuffer.position() < resultBuffer.limit()) {
            int blendPixel = overBuffer.get();
            int basePixel = backBuffer.get();
            int blendR = Color.red(blendPixel);
            int blendG = Color.green(blendPixel);
            int blendB = Color.blue(blendPixel);
            int baseR = Color.red(basePixel);
            int baseG = Color.green(basePixel);
            int baseB = Color.blue(basePixel);
            resultBuffer.put(Color.rgb(this.snapToStep(blendR, baseR), this.snapToStep(blendG, baseG), this.snapToStep(blendB, baseB)));
        }

        resultBuffer.rewind();
        background.copyPixelsFromBuffer(resultBuffer);
        overlay.recycle();
        return background;
    }

    // Rounds the value to the nearest multiple of step.
    private int snapToStep(int value, int step) {
        // blendSnapToStep passes the background channel as step. When step is 0 the modulo is
        // skipped and remainder stays 1, so the result is value - 1.
        int remainder = 1;
        // value is already an int, so rounding leaves it unchanged and only widens it to float.
        float rounded = Math.round(value);
        if (step != 0) {
            remainder = (int) rounded % step;
        }
        // Remainders below half a step round down and the rest round up; step / 2 is integer
        // division. Example: value 200, step 64 has remainder 8, giving 192; value 60, step 64 has
        // remainder 60, giving 64. The result is clamped to 0..255, as rounding up can pass 255
        // (value 250, step 150 gives 300) and value 0 with step 0 gives -1.
        return this.clamp((int) ((remainder < step / 2 ? -remainder : step - remainder) + rounded));
    }

    /**
     * Scales the texture for texIndex, or effectIcons[0] when useImage is false, to the base size
     * with filtering, then overlays it on base through blendSketch. Matching the base size lets
     * blendSketch walk both pixel arrays with one index.
     */
    private Bitmap blendTexture(Bitmap base, int texIndex, boolean useImage) {
        Bitmap defaultTexture = BitmapFactory.decodeResource(this.getResources(), this.effectIcons[0]);
        return blendSketch(base, Bitmap.createScaledBitmap(
                useImage ? BitmapFactory.decodeResource(this.getResources(), this.effectIcons[texIndex]) : defaultTexture,
                base.getWidth(), base.getHeight(), true));
    }

    // Overlay blend of the texture onto the base wherever the texture is not transparent.
    private Bitmap blendSketch(Bitmap base, Bitmap texture) {
        // getPixels fills unpremultiplied ARGB ints row by row, which the shifts below unpack.
        int[] basePixels = new int[base.getHeight() * base.getWidth()];
        base.getPixels(basePixels, 0, base.getWidth(), 0, 0, base.getWidth(), base.getHeight());
        int[] texturePixels = new int[texture.getHeight() * texture.getWidth()];
        texture.getPixels(texturePixels, 0, texture.getWidth(), 0, 0, texture.getWidth(), texture.getHeight());
        int[] blended = new int[base.getWidth() * base.getHeight()];

        // The loop covers base's pixel count; when the texture comes from blendTexture it has the
        // same size.
        for (int i = 0; i < base.getHeight() * base.getWidth(); i++) {
            int basePixel = basePixels[i];
            int r = basePixel >> 16 & 255;
            int g = basePixel >> 8 & 255;
            int b = basePixel & 255;
            int texturePixel = texturePixels[i];
            int opacity = texturePixel >> 24 & 255;
            int pixR = texturePixel >> 16 & 255;
            int pixG = texturePixel >> 8 & 255;
            int pixB = texturePixel & 255;
            // A fully transparent texture pixel leaves the base pixel unchanged, alpha included.
            if (opacity != 0) {
                // Red tests r < 128, while green and blue test against 127.5; for integer channels
                // both tests pick the same branch. Example: r 64 with texture red 200 gives 200 *
                // 2 * 64 / 255 = 100. r 200 with texture red 100 gives 255 - 155 * 2 * 55 / 255 =
                // 189.
                if (r < 128) {
                    pixR = this.clamp(pixR * 2 * r / 255);
                } else {
                    pixR = this.clamp(255 - (255 - pixR) * 2 * (255 - r) / 255);
                }

                if (g < 127.5) {
                    pixG = this.clamp(pixG * 2 * g / 255);
                } else {
                    pixG = this.clamp(255 - (255 - pixG) * 2 * (255 - g) / 255);
                }

                if (b < 127.5) {
                    pixB = this.clamp(pixB * 2 * b / 255);
                } else {
                    pixB = this.clamp(255 - (255 - pixB) * 2 * (255 - b) / 255);
                }

                // The texture's alpha is kept, so partly transparent texture pixels give partly
                // transparent output pixels.
                blended[i] = Color.argb(opacity, pixR, pixG, pixB);
            } else {
                blended[i] = basePixels[i];
            }
        }

        // Builds a new ARGB_8888 bitmap from the array; base and texture are left as they were.
        return Bitmap.createBitmap(blended, base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Called from RefreshTask's onPostExecute on the UI thread, which is where AsyncTask.execute
     * must be called.
     */
    public void runSketchTask() {
        new SketchTask().execute(new Void[0]);
    }

    /**
     * Runs on PencilTask's worker thread. colorBitmap goes through m(-2), then q adjusted from
     * strength, then blendColorDodge with the color or original bitmap, then a sharpen of intensity.
     * PencilTask reads the final gpuImage output afterwards.
     */
    public void applyPencilSketch() {
        try {
            this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(this.colorBitmap));
            // m is applied with -2, and the capture below reads back its output.
            this.applyFilter(new m(-2.0F));
            Bitmap image = this.gpuImage.capture();
            this.gpuImage.setFilter(new GPUImageFilter());
            this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(image));
            this.applyFilter(new q());
            // The cast binds before the division, so strength 90 gives adjust(18) and strength 70
            // gives 14.
            this.filterHolder.adjust((int) this.strength / 5);
            Bitmap contrasted = this.gpuImage.capture();
            // image is no longer needed once contrasted has been captured.
            image.recycle();
            Bitmap mixed;
            if (this.useColorBase) {
                mixed = this.blendColorDodge(contrasted, this.colorBitmap);
            } else {
                mixed = this.blendColorDodge(contrasted, originalBitmap);
            }
            this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(mixed));
            // The sharpen amount never drops below 10 in this path. Example: bColorHard sets
            // progress 60 with divisor 4, giving 15, while progress 30 would give 7 and be raised
            // to 10.
            if (this.intensity < 10.0F) {
                this.intensity = 10.0F;
            }

            this.applyFilter(new GPUImageSharpenFilter(this.intensity));
            // gpuImage received the bitmap returned by getBitmapWithFilterApplied, not mixed
            // itself, so mixed and contrasted can be recycled here.
            mixed.recycle();
            contrasted.recycle();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Snaps each channel of the color or original bitmap to a multiple of the matching sketchBase
     * channel through blendSnapToStep. It runs on OilPaintTask's worker thread and returns a new
     * bitmap.
     */
    public Bitmap blendOilPaint() {
        return this.useColorBase?this.blendSnapToStep(this.sketchBase, this.colorBitmap):this.blendSnapToStep(this.sketchBase, originalBitmap);
    }

    /**
     * Builds the brush color dialog without a title and with a transparent window background.
     * brushColor follows every picker change at once, so Cancel keeps the last color picked. OK
     * adds a new PaintView with the software layer to RelativePaintView.
     */
    public void showColorDialog() {
        // A new dialog and picker are built on each call; the paint button handler calls this just
        // before show.
        this.colorDialog = new Dialog(this);
        this.colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.colorDialog.setContentView(R.layout.dialogcolor);
        this.colorPicker = (ColorPicker) this.colorDialog.findViewById(R.id.picker);
        ImageView cancelButton = (ImageView) this.colorDialog.findViewById(R.id.cancel);
        this.okButton = (ImageView) this.colorDialog.findViewById(R.id.ok);
        // Each OK press stacks another PaintView on RelativePaintView rather than replacing
        // earlier ones.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"NewApi"})
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                paintView = new PaintView(MainAct.this);
                paintView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ((RelativeLayout) findViewById(R.id.RelativePaintView)).addView(paintView);
                paintView.invalidate();
                // Only the normal brush button's background switches to the selected look here;
                // the brush flags keep the values that onButtonClick left.
                MainAct.this.findViewById(R.id.brushtype_normal).setBackgroundResource(R.drawable.brushtype_1_onclick);
                colorDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.dismiss();
            }
        });

        this.colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                brushColor = color;
            }
        });
    }

    /**
     * With the effect panel showing, back clears the paint layers and passes back to the activity.
     * With the paint panel showing, it returns to the effect panel, leaves paint mode and shows the
     * toggle again.
     */
    @Override
    public void onBackPressed() {
        if (this.findViewById(R.id.effectRelativeLayout).getVisibility() == View.VISIBLE) {
            ((ViewGroup) this.findViewById(R.id.RelativePaintView)).removeAllViews();
            super.onBackPressed();
        }

        if (this.findViewById(R.id.paintLinearLayout).getVisibility() == View.VISIBLE) {
            this.findViewById(R.id.paintLinearLayout).setVisibility(View.GONE);
            this.findViewById(R.id.paintLinearLayout).startAnimation(this.hideAnim);
            this.findViewById(R.id.effectRelativeLayout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.effectRelativeLayout).startAnimation(this.showAnim);
            PaintView view = new PaintView(this.getApplicationContext());
            view.setOnTouchListener(null);
            paintMode = false;
            this.lowerSeekLayout.startAnimation(this.hideAnim);
            this.lowerSeekLayout.setVisibility(View.GONE);
            // Paint mode is left here, so the seek bars go back to changing strength and
            // intensity.
            paintButton.setEnabled(true);
            this.resetButton.setVisibility(View.GONE);
            this.toggle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every effect and brush button to its plain icon and clears the brush flags,
     * paintMode, useColorBase and isSoft, then handles the clicked view. Effect cases set the
     * selected icon, progressScale, progressDivisor, effectMode, effectType and default seek
     * positions, then start the task for that effect. Paint cases switch panels or pick a brush.
     * Seek positions are set before the task starts because the listeners turn them into strength
     * and intensity, which the worker thread reads.
     */
    @SuppressLint({"NewApi"})
    public void onButtonClick(View v) {
        if (this.effectType != 1) {
            this.upperSeekLayout.setVisibility(View.INVISIBLE);
            this.upperSeekLayout.startAnimation(this.hideAnim);
            this.lowerSeekLayout.setVisibility(View.INVISIBLE);
            this.lowerSeekLayout.startAnimation(this.hideAnim);
        }

        // paintMode is cleared before any setProgress below, so the listeners store these
        // positions as strength and intensity. bPaintButton sets it again before its own
        // setProgress calls.
        normalBrush = false;
        fillGlowBrush = false;
        dottedBrush = false;
        emptyGlowBrush = false;
        paintMode = false;
        this.brushType = 0;
        this.findViewById(R.id.bColorIzaadEffect).setBackgroundResource(R.drawable.cross_color);
        this.findViewById(R.id.bBWIzaadEffect).setBackgroundResource(R.drawable.cross_color);
        this.findViewById(R.id.bColorPencilDefault).setBackgroundResource(R.drawable.pencil);
        this.findViewById(R.id.bColorSketchSharp).setBackgroundResource(R.drawable.pencil2);
        this.findViewById(R.id.bColorHard).setBackgroundResource(R.drawable.hard);
        this.findViewById(R.id.bColorSketchSmooth).setBackgroundResource(R.drawable.smooth);
        this.findViewById(R.id.bColorCrayonCross).setBackgroundResource(R.drawable.jickjack_color);
        this.findViewById(R.id.bColorCrayonVertical).setBackgroundResource(R.drawable.wax);
        this.findViewById(R.id.bColorBoard).setBackgroundResource(R.drawable.blackboard_color);
        this.findViewById(R.id.bColorSpecia).setBackgroundResource(R.drawable.sepia_color);
        this.findViewById(R.id.bColorWaterAzulado).setBackgroundResource(R.drawable.effect1);
        this.findViewById(R.id.bColorWaterRojizo).setBackgroundResource(R.drawable.effect2);
        this.findViewById(R.id.bColorWaterAcroIRIS).setBackgroundResource(R.drawable.effect3);
        this.findViewById(R.id.bColorSketchDotted).setBackgroundResource(R.drawable.dotted);
        this.findViewById(R.id.bColorOilPaint).setBackgroundResource(R.drawable.oilpaint_color);
        this.findViewById(R.id.b1).setBackgroundResource(R.drawable.sketch);
        this.findViewById(R.id.bfinePencil).setBackgroundResource(R.drawable.fine);
        this.findViewById(R.id.b3).setBackgroundResource(R.drawable.soft);
        this.findViewById(R.id.bpencilSpecia).setBackgroundResource(R.drawable.sepia);
        this.findViewById(R.id.bpencilzig_zag).setBackgroundResource(R.drawable.jickjack);
        this.findViewById(R.id.bPencil_Hard).setBackgroundResource(R.drawable.hard);
        this.findViewById(R.id.bBlackBoard).setBackgroundResource(R.drawable.blackboard);
        this.findViewById(R.id.bOilPaint).setBackgroundResource(R.drawable.oilpaint);
        this.findViewById(R.id.bpencilCrayonVertical).setBackgroundResource(R.drawable.sample);
        this.findViewById(R.id.bpencilMoneyOld).setBackgroundResource(R.drawable.old);
        this.findViewById(R.id.bpencilDotted).setBackgroundResource(R.drawable.crayon);
        this.findViewById(R.id.brushtype_normal).setBackgroundResource(R.drawable.brushtype_1);
        this.findViewById(R.id.brushtype_fillGlow).setBackgroundResource(R.drawable.brushtype_2);
        this.findViewById(R.id.brushtype_Dotted).setBackgroundResource(R.drawable.brushtype_3);
        this.findViewById(R.id.brushtype_emptyGlow).setBackgroundResource(R.drawable.brushtype_4);
        // Cleared on every click; only the cases that need the color base or soft mode set them
        // back.
        this.useColorBase = false;
        this.isSoft = false;
        switch (v.getId()) {
            case R.id.b1:
                this.useColorBase = true;
                this.findViewById(R.id.b1).setBackgroundResource(R.drawable.sketch_s);
                // With divisor 10 and scale 5, the positions below give intensity 30 / 10 = 3 and
                // strength 40 * 5 = 200, which SketchTask then uses as adjust(200).
                this.progressDivisor = 10;
                this.progressScale = 5;
                this.effectType = 0;
                this.effectMode = 2;
                // setProgress calls the change listener only when the value actually changes, so a
                // bar already at 40 leaves strength at an earlier value, possibly made with
                // another progressScale. Example: after bColorCrayonCross (scale 1, strength 40),
                // choosing b1 leaves strength at 40 rather than 200.
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                new RefreshTask().execute(new Void[0]);
                this.upperSeekLayout.setVisibility(View.VISIBLE);
                this.upperSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.upperSeekIcon.setImageResource(R.drawable.blur);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                break;
            case R.id.b3:
                this.useColorBase = true;
                this.findViewById(R.id.b3).setBackgroundResource(R.drawable.soft_s);
                this.isSoft = true;
                new RefreshTask().execute(new Void[0]);
                this.effectType = 1;
                // effectMode 100 means a seek bar release reruns nothing, and effectType 1 leaves
                // the seek layouts alone on the next click.
                this.effectMode = 100;
                break;
            case R.id.bBWIzaadEffect:
                this.findViewById(R.id.bBWIzaadEffect).setBackgroundResource(R.drawable.cross_s);
                this.progressDivisor = 25;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 0;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 3;
                new EffectTask(3, false, false).execute(new Void[0]);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                break;
            case R.id.bBlackBoard:
                this.useColorBase = true;
                this.findViewById(R.id.bBlackBoard).setBackgroundResource(R.drawable.blackboard_s);
                this.effectType = 1;
                this.effectMode = 100;
                this.progressScale = 3;
                this.progressDivisor = 1;
                // Scale 3 and divisor 1 turn these positions into strength 300 and intensity 100,
                // when the bars actually move.
                this.upperSeekBar.setProgress(100);
                this.lowerSeekBar.setProgress(100);
                new BlackboardTask().execute(new Void[0]);
                break;
            case R.id.bColorBoard:
                // Same as bBlackBoard except that useColorBase stays false, so the blend overlays
                // originalBitmap.
                this.effectType = 2;
                this.findViewById(R.id.bColorBoard).setBackgroundResource(R.drawable.blackboard_color_s);
                this.effectMode = 100;
                this.progressScale = 3;
                this.progressDivisor = 1;
                this.upperSeekBar.setProgress(100);
                this.lowerSeekBar.setProgress(100);
                new BlackboardTask().execute(new Void[0]);
                break;
            case R.id.bColorCrayonCross:
                this.findViewById(R.id.bColorCrayonCross).setBackgroundResource(R.drawable.jickjack_color_s);
                this.progressDivisor = 10;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 10;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 1;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(1, true, false).execute(new Void[0]);
                break;
            case R.id.bColorCrayonVertical:
                this.findViewById(R.id.bColorCrayonVertical).setBackgroundResource(R.drawable.wax_s);
                this.progressDivisor = 5;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 10;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 4;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(4, true, false).execute(new Void[0]);
                break;
            case R.id.bColorHard:
                this.findViewById(R.id.bColorHard).setBackgroundResource(R.drawable.hard_color_s);
                // Divisor 4 turns lower progress 60 into intensity 15, and scale 1 turns upper
                // progress 70 into strength 70, which the pencil path turns into adjust(14).
                this.progressDivisor = 4;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 15;
                this.upperSeekBar.setProgress(70);
                this.lowerSeekBar.setProgress(60);
                new PencilTask().execute(new Void[0]);
                this.upperSeekLayout.setVisibility(View.VISIBLE);
                this.upperSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.upperSeekIcon.setImageResource(R.drawable.blur);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                break;
            case R.id.bColorIzaadEffect:
                this.findViewById(R.id.bColorIzaadEffect).setBackgroundResource(R.drawable.cross_color_s);
                this.progressDivisor = 25;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 10;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 3;
                new EffectTask(3, true, false).execute(new Void[0]);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                break;
            case R.id.bColorOilPaint:
                this.findViewById(R.id.bColorOilPaint).setBackgroundResource(R.drawable.oilpaint_color_s);
                this.effectType = 0;
                this.effectMode = 100;
                // Only the lower bar is set, and 80 becomes intensity 80. OilPaintTask itself
                // reads neither strength nor intensity.
                this.progressScale = 2;
                this.progressDivisor = 1;
                this.lowerSeekBar.setProgress(80);
                new OilPaintTask().execute(new Void[0]);
                this.lowerSeekIcon.setImageResource(R.drawable.colordodge);
                break;
            case R.id.bColorPencilDefault:
                this.findViewById(R.id.bColorPencilDefault).setBackgroundResource(R.drawable.pencil_s);
                this.progressDivisor = 10;
                this.progressScale = 2;
                this.effectType = 0;
                this.effectMode = 10;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 0;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(0, true, false).execute(new Void[0]);
                break;
            case R.id.bColorSketchDotted:
                this.findViewById(R.id.bColorSketchDotted).setBackgroundResource(R.drawable.dotted_s);
                this.progressDivisor = 20;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 10;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 6;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(6, true, false).execute(new Void[0]);
                break;
            case R.id.bColorSketchSharp:
                this.findViewById(R.id.bColorSketchSharp).setBackgroundResource(R.drawable.pencil2_s);
                this.progressDivisor = 10;
                this.progressScale = 5;
                this.effectType = 0;
                this.effectMode = 12;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                new RefreshTask().execute(new Void[0]);
                this.upperSeekLayout.setVisibility(View.VISIBLE);
                this.upperSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.upperSeekIcon.setImageResource(R.drawable.blur);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                break;
            case R.id.bColorSketchSmooth:
                this.findViewById(R.id.bColorSketchSmooth).setBackgroundResource(R.drawable.smooth_s);
                this.isSoft = true;
                new RefreshTask().execute(new Void[0]);
                this.effectType = 1;
                this.effectMode = 100;
                break;
            case R.id.bColorSpecia:
                this.findViewById(R.id.bColorSpecia).setBackgroundResource(R.drawable.sepia_color_s);
                this.progressDivisor = 25;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 10;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 2;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(2, true, false).execute(new Void[0]);
                break;
            case R.id.bColorWaterAcroIRIS:
                this.findViewById(R.id.bColorWaterAcroIRIS).setBackgroundResource(R.drawable.effect3_s);
                this.progressDivisor = 10;
                this.progressScale = 2;
                this.effectType = 0;
                this.effectMode = 20;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 9;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                // withExtras adds the ab and lookup passes before the sharpen; the three buttons
                // using it share effectMode 20, so releases rerun the same variant.
                new EffectTask(9, true, true).execute(new Void[0]);
                break;
            case R.id.bColorWaterAzulado:
                this.findViewById(R.id.bColorWaterAzulado).setBackgroundResource(R.drawable.effect1_s);
                this.progressDivisor = 10;
                this.progressScale = 2;
                this.effectType = 0;
                this.effectMode = 20;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 7;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(7, true, true).execute(new Void[0]);
                break;
            case R.id.bColorWaterRojizo:
                this.findViewById(R.id.bColorWaterRojizo).setBackgroundResource(R.drawable.effect2_s);
                this.progressDivisor = 10;
                this.progressScale = 2;
                this.effectType = 0;
                this.effectMode = 20;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.effectIndex = 8;
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(8, true, true).execute(new Void[0]);
                break;
            case R.id.bOilPaint:
                this.useColorBase = true;
                this.findViewById(R.id.bOilPaint).setBackgroundResource(R.drawable.oilpaint_s);
                this.effectType = 0;
                this.effectMode = 100;
                this.progressScale = 2;
                this.progressDivisor = 1;
                this.lowerSeekBar.setProgress(80);
                new OilPaintTask().execute(new Void[0]);
                this.lowerSeekIcon.setImageResource(R.drawable.colordodge);
                break;
            // paintMode is set before the setProgress calls, so the lower listener stores 40 as
            // brushSize and the upper listener ignores its new value.
            case R.id.bPaintButton:
                paintMode = true;
                this.resetButton.setVisibility(View.VISIBLE);
                // A fresh dialog is built before it is shown; its OK button adds the first
                // PaintView layer.
                this.showColorDialog();
                this.colorDialog.show();
                this.findViewById(R.id.effectRelativeLayout).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.effectRelativeLayout).startAnimation(this.hideAnim);
                this.findViewById(R.id.paintLinearLayout).setVisibility(View.VISIBLE);
                this.findViewById(R.id.paintLinearLayout).startAnimation(this.showAnim);
                this.upperSeekIcon.setImageResource(R.drawable.brush_icon);
                this.lowerSeekIcon.setImageResource(R.drawable.brush_icon);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.upperSeekBar.setProgress(10);
                this.lowerSeekBar.setProgress(40);
                this.effectType = 1;
                // The toggle stays hidden while painting until onBackPressed or paintBackButton
                // shows it again.
                this.toggle.setVisibility(View.GONE);
                break;
            case R.id.bPencil_Hard:
                this.useColorBase = true;
                this.findViewById(R.id.bPencil_Hard).setBackgroundResource(R.drawable.hard_s);
                this.progressDivisor = 4;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 5;
                this.upperSeekBar.setProgress(90);
                this.lowerSeekBar.setProgress(50);
                // Scale 1 makes upper progress 90 into strength 90, which becomes adjust(18) in
                // the pencil path. Divisor 4 makes lower progress 50 into intensity 12 by integer
                // division.
                new PencilTask().execute(new Void[0]);
                this.upperSeekLayout.setVisibility(View.VISIBLE);
                this.upperSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.upperSeekIcon.setImageResource(R.drawable.blur);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                this.upperSeekIcon.setImageResource(R.drawable.blur);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                break;
            case R.id.bfinePencil:
                this.findViewById(R.id.bfinePencil).setBackgroundResource(R.drawable.fine);
                this.progressDivisor = 10;
                this.progressScale = 2;
                this.effectType = 0;
                this.effectMode = 0;
                // A release under effectMode 0 reruns EffectTask with paintIndex, so paintIndex
                // has to match the index passed to the task here for reruns to keep the same
                // texture.
                this.paintIndex = 0;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(0, false, false).execute(new Void[0]);
                break;
            case R.id.bpencilCrayonVertical:
                this.findViewById(R.id.bpencilCrayonVertical).setBackgroundResource(R.drawable.wax_s);
                this.progressDivisor = 10;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 0;
                this.paintIndex = 4;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(20);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(4, false, false).execute(new Void[0]);
                break;
            case R.id.bpencilDotted:
                this.findViewById(R.id.bpencilDotted).setBackgroundResource(R.drawable.dotted_s);
                this.progressDivisor = 10;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 0;
                this.paintIndex = 6;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(20);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(6, false, false).execute(new Void[0]);
                break;
            case R.id.bpencilMoneyOld:
                this.findViewById(R.id.bpencilMoneyOld).setBackgroundResource(R.drawable.old_s);
                this.progressDivisor = 10;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 0;
                this.paintIndex = 5;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(20);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(5, false, false).execute(new Void[0]);
                break;
            case R.id.bpencilSpecia:
                this.findViewById(R.id.bpencilSpecia).setBackgroundResource(R.drawable.sepia_color_s);
                this.progressDivisor = 10;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 0;
                this.paintIndex = 2;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(2, false, false).execute(new Void[0]);
                break;
            case R.id.bpencilzig_zag:
                this.findViewById(R.id.bpencilzig_zag).setBackgroundResource(R.drawable.jickjack_s);
                this.progressDivisor = 10;
                this.progressScale = 1;
                this.effectType = 0;
                this.effectMode = 0;
                this.paintIndex = 1;
                this.upperSeekBar.setProgress(40);
                this.lowerSeekBar.setProgress(30);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.lowerSeekIcon.setImageResource(R.drawable.sharpness);
                new EffectTask(1, false, false).execute(new Void[0]);
                break;
            case R.id.brushtype_Dotted:
                // The chosen brush flag and paintMode are set; paintView is replaced with a new
                // instance that is not added to RelativePaintView here.
                dottedBrush = true;
                paintMode = true;
                this.findViewById(R.id.brushtype_Dotted).setBackgroundResource(R.drawable.brushtype_3_onclick);
                paintView = new PaintView(this);
                paintView.invalidate();
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.effectType = 1;
                break;
            case R.id.brushtype_emptyGlow:
                emptyGlowBrush = true;
                paintMode = true;
                this.findViewById(R.id.brushtype_emptyGlow).setBackgroundResource(R.drawable.brushtype_4_onclick);
                paintView = new PaintView(this);
                paintView.invalidate();
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.effectType = 1;
                break;
            case R.id.brushtype_fillGlow:
                fillGlowBrush = true;
                paintMode = true;
                paintView = new PaintView(this);
                paintView.invalidate();
                this.findViewById(R.id.brushtype_fillGlow).setBackgroundResource(R.drawable.brushtype_2_onclick);
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.effectType = 1;
                break;
            case R.id.brushtype_normal:
                normalBrush = true;
                paintMode = true;
                paintView = new PaintView(this);
                paintView.invalidate();
                this.lowerSeekLayout.setVisibility(View.VISIBLE);
                this.lowerSeekLayout.startAnimation(this.showAnim);
                this.findViewById(R.id.brushtype_normal).setBackgroundResource(R.drawable.brushtype_1_onclick);
                this.effectType = 1;
                break;
            // Clears every PaintView layer from RelativePaintView and adds one fresh
            // software-layer view, with the normal brush selected.
            case R.id.paintResetButton:
                normalBrush = true;
                paintMode = true;
                paintView = new PaintView(this);
                paintView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ((ViewGroup) this.findViewById(R.id.RelativePaintView)).removeAllViews();
                ((RelativeLayout) this.findViewById(R.id.RelativePaintView)).addView(paintView);
                paintView.invalidate();
                this.findViewById(R.id.brushtype_normal).setBackgroundResource(R.drawable.brushtype_1_onclick);
                break;
            default:
                break;
        }

    }

    /**
     * Handles back, save, share and the paint panel's back button; each test is separate, so only
     * the branch for the matching view does anything.
     */
    @Override
    @SuppressLint({"ResourceType"})
    public void onClick(View v) {
        if (v == this.backButton) {
            // Goes straight to the activity's default back handling, bypassing the onBackPressed
            // override and its clearing of paint layers.
            super.onBackPressed();
            super.onBackPressed();
        }

        if (v == this.saveButton) {
            new AlertDialog.Builder(this).setTitle("Save").setMessage("do you want to save this image?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint({"NewApi"})
                public void onClick(DialogInterface dialog, int which) {
                    // The capture is taken inside the Yes handler, so it shows the screen at the
                    // moment of confirmation.
                    snapshot = captureView(findViewById(R.id.RelativeImageViews));
                    // The share screen shares the saved file, so it opens only when one was written.
                    if (saveBitmap(snapshot)) {
                        MainAct.this.startActivity(new Intent(MainAct.this, ShareActivity.class));
                    }
                    // The ad is offered after either outcome; showAd does nothing when no ad is
                    // loaded.
                    showAd();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }

        if (v == this.shareButton) {
            // Sharing writes a new file first, and filePath then points at that file.
            snapshot = captureView(this.findViewById(R.id.RelativeImageViews));
            // A failed save writes no file, so there is nothing to share.
            if (!saveBitmap(snapshot)) {
                return;
            }
            // ACTION_SEND with a JPEG stream, a subject and a text, offered through a chooser.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("image/jpg");
            // The stream is a file URI built from filePath, which saveBitmap has just set.
            email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.filePath)));
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            email.putExtra(Intent.EXTRA_SUBJECT, "See This Cool Android App");
            email.putExtra(Intent.EXTRA_TEXT, "Hi,\n I found this amazing app Sketch Draw donwnload link\n https://play.google.com/store/apps/details?id=com.example.photoapp");
            this.startActivity(Intent.createChooser(email, "Share Via"));
        }

        // Same panel switch as the paint branch of onBackPressed.
        if (v == this.paintBackButton) {
            this.findViewById(R.id.paintLinearLayout).setVisibility(View.GONE);
            this.findViewById(R.id.paintLinearLayout).startAnimation(this.hideAnim);
            this.findViewById(R.id.effectRelativeLayout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.effectRelativeLayout).startAnimation(this.showAnim);
            PaintView view = new PaintView(this.getApplicationContext());
            view.setOnTouchListener(null);
            paintMode = false;
            this.lowerSeekLayout.startAnimation(this.hideAnim);
            this.lowerSeekLayout.setVisibility(View.GONE);
            paintButton.setEnabled(true);
            this.resetButton.setVisibility(View.GONE);
            this.toggle.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Draws image through a plain filter into gpuImage at the forced size and returns the same
     * bitmap it was given. gpuImage holds the separate bitmap made by getBitmapWithFilterApplied.
     */
    private Bitmap filterImage(Bitmap image) {
        this.gpuImage.setFilter(new GPUImageFilter());
        // mForceSize gets outputSize, the size that originalBitmap was scaled to, before the image
        // is set.
        this.gpuImage.mForceSize = new GPUImageView.Size(this.outputSize.x, this.outputSize.y);
        this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(image));
        return image;
    }

    /**
     * Returns min(255, baseColor * 256 / (255 - blendColor)), or 255 when blendColor is 255, which
     * also keeps the divisor from reaching zero. blendColorDodge passes the overlay channel as
     * baseColor and the background channel as blendColor. Example: baseColor 50 and blendColor 55
     * give 12800 / 200 = 64; baseColor 100 and blendColor 155 give 25600 / 100 = 256, capped to
     * 255.
     */
    private int colorDodgeChannel(int baseColor, int blendColor) {
        float b = (float) blendColor;
        // (long)(float) baseColor << 8 equals baseColor * 256. The division runs in float, and the
        // capped result is truncated back to int.
        return (int) (b != 255.0F ? Math.min(255.0F, ((long) (float) baseColor << 8) / (255.0F - b)) : b);
    }

    /**
     * Runs on LoadImageTask's worker thread. It copies CropPic.croppedBitmap, scales the copy to
     * computeFitSize, posts it to previewView and keeps a further copy as originalBitmap. When
     * there is no cropped bitmap it returns null, and only gpuImage's filter has been reset.
     */
    private Bitmap loadSourceImage() {
        this.gpuImage.setFilter(new GPUImageFilter());
        Bitmap result;
        if (CropPic.croppedBitmap == null) {
            result = null;
        } else {
            // Works on a mutable copy, so CropPic.croppedBitmap itself is never scaled or changed
            // here.
            Bitmap sourceCopy = CropPic.croppedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.outputSize = new Point(this.computeFitSize(sourceCopy));
            result = Bitmap.createScaledBitmap(sourceCopy, this.outputSize.x, this.outputSize.y, true);
            final Bitmap scaled = result;
            // View changes must run on the UI thread, so the preview update is posted there; the
            // final local lets the Runnable read the bitmap.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    previewView.setImageDrawable(null);
                    previewView.setImageBitmap(scaled);
                }
            });
            // originalBitmap is a copy of its own, apart from the scaled bitmap that the later
            // passes use.
            originalBitmap = result.copy(Bitmap.Config.ARGB_8888, true);
        }

        return result;
    }

    /**
     * Renders image through a plain filter, applies s, and takes two captures. colorBitmap keeps
     * the first and the caller gets the second, so the next stage works on a separate bitmap.
     */
    private Bitmap createColorBase(Bitmap image) throws InterruptedException {
        this.gpuImage.setFilter(new GPUImageFilter());
        this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(image));
        this.applyFilter(new s());
        this.colorBitmap = this.gpuImage.capture();
        return this.gpuImage.capture();
    }

    /**
     * Same shape as createColorBase with g instead: sketchBase keeps the first capture and the
     * caller gets the second.
     */
    private Bitmap createGrayBase(Bitmap image) throws InterruptedException {
        this.gpuImage.setFilter(new GPUImageFilter());
        this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(image));
        this.applyFilter(new jp.co.cyberagent.android.gpuimage.g());
        this.sketchBase = this.gpuImage.capture();
        return this.gpuImage.capture();
    }

    // Scales the bitmap's size to fit the cropped area, keeping its aspect ratio.
    private Point computeFitSize(Bitmap bitmap) {
        int height = CropPic.cropHeight;
        int width = CropPic.cropWidth;
        int bHeight = bitmap.getHeight();
        int bWidth = bitmap.getWidth();
        Log.e("imageview|bGen.bitmap", height + "," + width + "|" + bHeight + "," + bWidth);
        // The axis with the smaller gap to the crop is matched, and the other axis is scaled by
        // the same ratio. Example: a crop 1000 wide and 800 high with a 500 by 500 bitmap gives
        // gaps of 500 and 300, so the height is matched with ratio 1.6 and the result is 800 by
        // 800. A 600 by 900 crop gives gaps of 100 and 400, so the width is matched with ratio 1.2
        // and the result is 600 by 600.
        if (width - bWidth > height - bHeight) {
            float ratio = (float) height / bHeight;
            width = (int) (bWidth * ratio);
            Log.e("", "h ratio  " + ratio);
            Log.e("", "h height  " + height);
            Log.e("", "h width   " + width);
        } else {
            float ratio = (float) width / bWidth;
            height = (int) (bHeight * ratio);
            Log.e("", "else w ratio  " + ratio);
            Log.e("", "else w height  " + height);
            Log.e("", "else w width   " + width);
        }

        return new Point(width, height);
    }

    /**
     * Writes sketch as a JPEG at quality 100 under SketchDraw on external storage, then has the
     * media scanner index it. filePath and fileName are set before the write, so they hold the new
     * path even when writing throws; the user is then told that nothing was saved. Returns whether
     * the sketch was written.
     */
    private boolean saveBitmap(Bitmap sketch){
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/SketchDraw");
            // mkdirs' result is not checked. If the folder is missing, the FileOutputStream
            // constructor throws, and the catch handles that.
            file.mkdirs();
            // The name has one-second resolution, so two saves within the same second get the same
            // name and the second overwrites the first.
            this.fileName = DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime()).toString() + ".jpeg";
            this.filePath = file + "/" + this.fileName;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            sketch.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            Toast.makeText(getApplicationContext(), "Sketch Saved in Sketch Draw Folder", Toast.LENGTH_SHORT).show();
            // Static, so the saved file stays reachable through the class after this call returns.
            MainAct.savedFile = new File(filePath);
            // The scanner is given the saved path and the JPEG type so the file is added to the
            // media store; no completion callback is used.
            MediaScannerConnection.scanFile(MainAct.this, new String[] { MainAct.savedFile.getPath() },
                    new String[] { "image/jpeg" }, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sketch could not be saved", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Binds views and attaches click listeners; it must run after setContentView. previewView,
     * imageContainer and paintButton are static, so they hold the views of whichever instance
     * bound them last.
     */
    private void bindViews() {
        this.gpuImage = (GPUImageView) this.findViewById(R.id.gpuimage2);
        this.isSoft = false;
        this.loaded = false;
        // Static, so each new instance replaces the view held here.
        previewView = (ImageView) this.findViewById(R.id.imageviewUniversalDraw);
        this.upperSeekBar = (SeekBar) this.findViewById(R.id.seekbarUpper);
        this.lowerSeekBar = (SeekBar) this.findViewById(R.id.seekbarLower);
        this.upperSeekIcon = (ImageView) this.findViewById(R.id.upperseekbarImageView);
        this.lowerSeekIcon = (ImageView) this.findViewById(R.id.lowerseekbarImageView);
        this.backButton = (ImageView) this.findViewById(R.id.backSketchaPhoto);
        this.giftButton = (ImageView) this.findViewById(R.id.giftB);
        this.saveButton = (ImageView) this.findViewById(R.id.saveB);
        this.shareButton = (ImageView) this.findViewById(R.id.ShareB);
        this.paintBackButton = (ImageView) this.findViewById(R.id.paint_back_button);
        this.resetButton = (ImageView) this.findViewById(R.id.paintResetButton);
        this.upperSeekLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutSeekbarUpper);
        this.lowerSeekLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutSeekbarLower);
        this.colorLayout = (LinearLayout) this.findViewById(R.id.ColorLinearLayout);
        this.blackLayout = (LinearLayout) this.findViewById(R.id.BlackLinearLayout);
        imageContainer = (RelativeLayout) this.findViewById(R.id.RelativeImageViews);
        this.toggle = (ToggleButton) this.findViewById(R.id.toggle);
        this.saveButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.paintBackButton.setOnClickListener(this);
        paintButton = (ImageView) this.findViewById(R.id.bPaintButton);
        this.giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Wires both seek bars and the row toggle, loads the panel animations, shows the cropped
     * bitmap as the first preview and requests an orientation from CropPic.orientationCount. It
     * needs bindViews to have run first.
     */
    private void setupListeners() {
        this.upperSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // strength follows every progress change outside paint mode, including the ones
                // that setProgress makes in onButtonClick.
                if (!MainAct.paintMode) {
                    strength = (float) (progressScale * progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In paint mode each release adds another PaintView on top of RelativePaintView.
                if (MainAct.paintMode) {
                    paintView = new PaintView(MainAct.this);
                    ((ViewGroup) findViewById(R.id.RelativePaintView)).removeView(paintView);
                    ((RelativeLayout) findViewById(R.id.RelativePaintView)).addView(paintView);
                    paintView.invalidate();
                } else {
                    // Dispatch by effectMode: 2 and 12 both rerun RefreshTask, 5 and 15 rerun
                    // PencilTask, and 10 and 20 rerun the color EffectTask without and with
                    // extras. 0 reruns the pencil EffectTask with paintIndex, and 11 reruns
                    // OilPaintTask. Any other value, such as 100, reruns nothing.
                    switch (effectMode) {
                        case 0:
                            (new EffectTask(paintIndex, false, false)).execute(new Void[0]);
                            break;
                        case 2:
                            (new RefreshTask()).execute(new Void[0]);
                            break;
                        case 5:
                            (new PencilTask()).execute(new Void[0]);
                            break;
                        case 10:
                            (new EffectTask(effectIndex, true, false)).execute(new Void[0]);
                            break;
                        case 11:
                            (new OilPaintTask()).execute(new Void[0]);
                            break;
                        case 12:
                            (new RefreshTask()).execute(new Void[0]);
                            break;
                        case 15:
                            (new PencilTask()).execute(new Void[0]);
                            break;
                        case 20:
                            (new EffectTask(effectIndex, true, true)).execute(new Void[0]);
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        this.lowerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (MainAct.paintMode) {
                    // brushSize is the raw progress, with no scaling.
                    brushSize = progress;
                } else {
                    // progress / progressDivisor is integer division done before the float
                    // conversion. Example: progress 37 with divisor 10 gives 3.0, not 3.7.
                    intensity = progress / progressDivisor;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MainAct.paintMode) {
                    paintView = new PaintView(MainAct.this);
                    ((ViewGroup) findViewById(R.id.RelativePaintView)).removeView(paintView);
                    ((RelativeLayout) findViewById(R.id.RelativePaintView)).addView(paintView);
                    paintView.invalidate();
                } else {

                    // Same effectMode dispatch as the upper bar's release.
                    switch (effectMode) {
                        case 0:
                            (new EffectTask(paintIndex, false, false)).execute(new Void[0]);
                            break;
                        case 2:
                            (new RefreshTask()).execute(new Void[0]);
                            break;
                        case 5:
                            (new PencilTask()).execute(new Void[0]);
                            break;
                        case 10:
                            (new EffectTask(effectIndex, true, false)).execute(new Void[0]);
                            break;
                        case 11:
                            (new OilPaintTask()).execute(new Void[0]);
                            break;
                        case 12:
                            (new RefreshTask()).execute(new Void[0]);
                            break;
                        case 15:
                            (new PencilTask()).execute(new Void[0]);
                            break;
                        case 20:
                            (new EffectTask(effectIndex, true, true)).execute(new Void[0]);
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        this.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the color effect row and unchecked shows the black row; the
                // initial state set below shows the black row.
                if (isChecked) {
                    blackLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    blackLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.GONE);
                }

            }
        });
        // onButtonClick and both back handlers pass these shared animations to startAnimation, so
        // they must be loaded before any click is handled.
        this.showAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_up);
        this.hideAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_down);
        this.blackLayout.setVisibility(View.VISIBLE);
        this.colorLayout.setVisibility(View.GONE);
        // The unscaled cropped bitmap is shown until LoadImageTask replaces it with the scaled
        // one.
        previewView.setImageDrawable(null);
        previewView.setImageBitmap(CropPic.croppedBitmap);
        // Even counts request sensor portrait and odd counts sensor landscape.
        // A negative odd count gives -1 from %, so neither request is made.
        if (CropPic.orientationCount % 2 == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (CropPic.orientationCount % 2 == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Builds the interstitial with the unit id from resources. Closing an ad triggers loadAd, so
     * another ad is requested for the next showAd.
     */
    private InterstitialAd createAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(this.getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        return ad;
    }

    /**
     * Requests a fresh ad into interstitialAd; called from onCreate and after each close.
     */
    private void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(request);
    }

    /**
     * Shows the ad only when one has finished loading; otherwise the call does nothing.
     */
    private void showAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }

    }

    /**
     * One stage of LoadImageTask's chain: it renders image through a plain filter, applies m with
     * -400 and returns a capture.
     */
    private Bitmap applyBrightness(Bitmap image) throws InterruptedException {
        this.gpuImage.setFilter(new GPUImageFilter());
        this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(image));
        this.applyFilter(new m(-400.0F));
        return this.gpuImage.capture();
    }
    /**
     * Last stage of LoadImageTask's chain: it applies q, sets it to 100 through filterHolder and
     * returns a capture. The adjust follows applyFilter because applyFilter replaces filterHolder.
     */
    private Bitmap applyContrast(Bitmap image) throws InterruptedException {
        this.gpuImage.setFilter(new GPUImageFilter());
        this.gpuImage.setImage(this.gpuImage.getGPUImage().getBitmapWithFilterApplied(image));
        this.applyFilter(new q());
        this.filterHolder.adjust(100);
        return this.gpuImage.capture();
    }

    /**
     * Runs a g pass and a q pass at adjust 100 on a copy of colorBitmap, overlay-blends the result
     * with the color or original bitmap on the worker thread, and shows the blend in previewView
     * afterwards.
     */
    class BlackboardTask extends AsyncTask {
        /**
         * Blend result, written on the worker thread and read by showBlackboard after
         * onPostExecute.
         */
        Bitmap result;
        ProgressDialog progress;

        protected Void applyBlackboard(Void ...params) {
            try {
                // Works on a copy, recycled below, so colorBitmap stays intact for other effects.
                Bitmap source = colorBitmap.copy(Bitmap.Config.ARGB_8888, true);
                gpuImage.setFilter(new GPUImageFilter());
                gpuImage.setImage(gpuImage.getGPUImage().getBitmapWithFilterApplied(source));
                applyFilter(new jp.co.cyberagent.android.gpuimage.g());
                Bitmap image1 = gpuImage.capture();
                gpuImage.setFilter(new GPUImageFilter());
                gpuImage.setImage(gpuImage.getGPUImage().getBitmapWithFilterApplied(image1));
                if(strength < 100.0F) {
                    strength = 100.0F;
                }

                applyFilter(new q());
                filterHolder.adjust(100);
                Bitmap image2 = gpuImage.capture();
                if(useColorBase) {
                    // image2 is the background, so its channels pick the overlay branch, and the
                    // color or original bitmap supplies the blend channels.
                    result = blendOverlay(image2, colorBitmap);
                } else {
                    result = blendOverlay(image2, originalBitmap);
                }

                // blendOverlay returned a new bitmap, so the three intermediates can be recycled
                // while result stays valid.
                image2.recycle();
                source.recycle();
                image1.recycle();
            } catch (Exception e) {
            }

            // If any step fails before blendOverlay returns, the exception is absorbed, result
            // stays null, and showBlackboard clears the preview.
            return null;
        }

        /**
         * Runs on the UI thread through onPostExecute; the dialog is dismissed after the preview
         * is set.
         */
        protected void showBlackboard(Void result) {
            super.onPostExecute(result);
            previewView.setImageDrawable(null);
            previewView.setImageBitmap(this.result);
            this.progress.dismiss();
        }

        /**
         * The raw Object[] is cast to Void[]; the cast holds because both execute calls for this
         * task pass a Void array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return applyBlackboard((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBlackboard((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog is shown on the UI thread before the worker starts,
            // and showBlackboard dismisses it.
            this.progress = new ProgressDialog(MainAct.this);
            this.progress.setMessage("Sketching . . .");
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }

    /**
     * Prepares the shared bitmaps on a worker thread. It loads and scales the source and draws it
     * into gpuImage, then runs createColorBase, createGrayBase, applyBrightness and applyContrast
     * in that order, each stage feeding its capture to the next. The final capture becomes
     * processedBitmap, and colorBitmap and sketchBase are set along the way.
     */
    class LoadImageTask extends AsyncTask {
        /**
         * The scaled source returned by filterImage. showLoaded shows it, and a null value closes
         * the activity.
         */
        Bitmap result;
        ProgressDialog progress;

        protected String loadImage(String ...params) {
            Bitmap source = MainAct.this.loadSourceImage();
            // With no cropped bitmap result stays null, and showLoaded closes the activity.
            if (source == null) {
                return null;
            }
            this.result = MainAct.this.filterImage(source);
            try {
                // Each stage's output is the next stage's input, so this order decides which bases
                // the effects later get: colorBitmap comes from the source and sketchBase from the
                // color base.
                MainAct.this.processedBitmap = MainAct.this.applyContrast(MainAct.this.applyBrightness(
                        MainAct.this.createGrayBase(MainAct.this.createColorBase(this.result))));
            } catch (InterruptedException e) {
                this.result = null;
                e.printStackTrace();
            }

            return null;
        }

        protected void showLoaded(String result) {
            super.onPostExecute(result);
            // gpuImage is hidden so that only previewView shows, while the INVISIBLE view keeps
            // its place in the layout for later passes.
            gpuImage.setVisibility(View.INVISIBLE);
            previewView.setVisibility(View.VISIBLE);
            previewView.setImageDrawable(null);
            previewView.setImageBitmap(this.result);
            this.progress.dismiss();
            // A null result, as with no cropped bitmap or after an interrupted stage, closes the
            // activity once the dialog is dismissed.
            if(this.result == null) {
                finish();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because onCreate starts this task with a String array.
            return loadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showLoaded((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(MainAct.this);
            this.progress.setMessage("Sketching . . .");
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }

    /**
     * Shows a progress dialog and does no background work. On completion it starts SketchTask
     * before dismissing its own dialog, so SketchTask's dialog is shown as this one closes.
     */
    class RefreshTask extends AsyncTask {
        ProgressDialog progress;

        protected Void process(Void ...params) {
            return null;
        }

        protected void showRefreshed(Void param) {
            super.onPostExecute(param);
            // runSketchTask runs here on the UI thread, where execute is allowed.
            MainAct.this.runSketchTask();
            this.progress.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return process((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showRefreshed((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(MainAct.this);
            this.progress.setMessage("Sketching . . .");
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }

    /**
     * Runs applyPencilSketch on the worker thread, then shows a capture of gpuImage, which still
     * holds the sharpen filter that the method left on it.
     */
    class PencilTask extends AsyncTask {
        ProgressDialog progress;

        protected Void runPencil(Void ...params) {
            MainAct.this.applyPencilSketch();
            return null;
        }

        protected void showPencil(Void param) {
            super.onPostExecute(param);

            try {
                previewView.setImageDrawable(null);
                // The capture runs on the UI thread. If it is interrupted, the preview stays
                // cleared.
                previewView.setImageBitmap(MainAct.this.gpuImage.capture());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.progress.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runPencil((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showPencil((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(MainAct.this);
            this.progress.setMessage("Sketching . . .");
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }

    /**
     * Blends processedBitmap with the original or color bitmap and optionally runs two more filter
     * passes. It then sets a sharpen of intensity and, on completion, lays effectIcons[effectIndex]
     * over the output.
     */
    class EffectTask extends AsyncTask {
        ProgressDialog progress;
        /**
         * Texture index for blendTexture, taken from the constructor; it hides MainAct's own
         * effectIndex field.
         */
        int effectIndex;
        /**
         * True picks originalBitmap as the overlay, and false picks colorBitmap.
         */
        boolean useOriginal;
        /**
         * When true, the ab and lookup passes run before the sharpen.
         */
        boolean withExtras;

        /**
         * The boxed arguments are unboxed at once; every shown call passes literals.
         */
        private EffectTask(int index, Boolean useOriginal, Boolean extras) {
            this.effectIndex = index;
            this.useOriginal = useOriginal.booleanValue();
            this.withExtras = extras.booleanValue();
        }

        protected Void applyEffect(Void ...params) {
            // processedBitmap is copied, so the shared instance is never recycled by this task.
            Bitmap base = MainAct.this.processedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap texture;
            if(this.useOriginal) {
                texture = MainAct.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                texture = MainAct.this.colorBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // The copy of processedBitmap is the background and the texture is the overlay, so the
            // processed channel sits on the divisor side of colorDodgeChannel.
            Bitmap mixed = MainAct.this.blendColorDodge(base, texture);
            if(this.withExtras) {
                MainAct.this.gpuImage.setFilter(new GPUImageFilter());
                MainAct.this.gpuImage.setImage(MainAct.this.gpuImage.getGPUImage().getBitmapWithFilterApplied(mixed));
                MainAct.this.applyFilter(new ab());
                // applyFilter has just replaced filterHolder, so adjust targets the new ab filter,
                // unless an ab was already current and the call was skipped.
                MainAct.this.filterHolder.adjust(1);

                try {
                    // If the capture is interrupted, mixed keeps the blendColorDodge output, and
                    // the next pass uses that.
                    mixed = MainAct.this.gpuImage.capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                MainAct.this.gpuImage.setFilter(new GPUImageFilter());
                MainAct.this.gpuImage.setImage(MainAct.this.gpuImage.getGPUImage().getBitmapWithFilterApplied(mixed));
                GPUImageLookupFilter tableFilter = new GPUImageLookupFilter();
                // The lookup table is decoded from R.drawable.amatorka on each run.
                tableFilter.setBitmap(BitmapFactory.decodeResource(MainAct.this.getApplicationContext().getResources(), R.drawable.amatorka));
                MainAct.this.applyFilter(tableFilter);

                try {
                    mixed = MainAct.this.gpuImage.capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            MainAct.this.gpuImage.setFilter(new GPUImageFilter());
            MainAct.this.gpuImage.setImage(MainAct.this.gpuImage.getGPUImage().getBitmapWithFilterApplied(mixed));
            // Raised to at least 1. Example: lower progress 5 with divisor 10 gives 0, which
            // becomes 1.
            if(MainAct.this.intensity < 1.0F) {
                MainAct.this.intensity = 1.0F;
            }

            // Set through gpuImage.setFilter rather than applyFilter, so currentFilter and
            // filterHolder are not updated.
            MainAct.this.gpuImage.setFilter(new GPUImageSharpenFilter(MainAct.this.intensity));
            mixed.recycle();
            texture.recycle();
            base.recycle();

            return null;
        }

        protected void showEffect(Void param) {
            super.onPostExecute(param);

            try {
                previewView.setImageDrawable(null);
                // The texture overlay runs here on the UI thread, on a fresh capture of the
                // sharpened output.
                previewView.setImageBitmap(MainAct.this.blendTexture(MainAct.this.gpuImage.capture(), this.effectIndex, true));
            } catch (Exception e1) {
                // A failure leaves the preview cleared; it is only logged.
                e1.printStackTrace();
            }

            this.progress.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return applyEffect((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showEffect((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(MainAct.this);
            this.progress.setMessage("Sketching. . .");
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }

    /**
     * Started only by runSketchTask after a RefreshTask completes. Its worker passes leave their
     * final filter on gpuImage, and showResult displays a capture of that.
     */
    class SketchTask extends AsyncTask {
        ProgressDialog progress;

        /**
         * Feeds sketchBase through a sharpen of 0 and q, blends the result with the color or
         * original bitmap, and leaves a sharpen of intensity on gpuImage for showResult to read.
         * Soft mode uses a fixed adjust of 200 and skips the final sharpen.
         */
        protected Void sketch(Void ...params) {
            MainAct.this.gpuImage.setFilter(new GPUImageFilter());
            MainAct.this.gpuImage.setImage(MainAct.this.gpuImage.getGPUImage().getBitmapWithFilterApplied(MainAct.this.sketchBase));
            MainAct.this.applyFilter(new GPUImageSharpenFilter(0.0F));

            Bitmap image1;
            try {
                image1 = MainAct.this.gpuImage.capture();
            } catch (InterruptedException e) {
                e.printStackTrace();
                image1 = null;
            }

            MainAct.this.gpuImage.setFilter(new GPUImageFilter());
            MainAct.this.gpuImage.setImage(MainAct.this.gpuImage.getGPUImage().getBitmapWithFilterApplied(image1));

            Bitmap image2;
            try {
                Thread.sleep(10L);
                MainAct.this.applyFilter(new q());
                // strength is raised to at least 50, which changes the shared field, not just this
                // run.
                if(strength < 50.0F) {
                    strength = 50.0F;
                }

                if(MainAct.this.isSoft) {
                    MainAct.this.filterHolder.adjust(200);
                } else {
                    // Example: b1 with upper progress 40 and scale 5 gives adjust(200), while a
                    // strength of 30 would have been raised to 50 first.
                    MainAct.this.filterHolder.adjust((int) strength);
                }

                image2 = MainAct.this.gpuImage.capture();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // A null image2 makes the blend below throw. The catch absorbs it, and showResult
                // then captures whatever gpuImage last held.
                image2 = null;
            }

            try {
                Bitmap blended;
                if(MainAct.this.useColorBase) {
                    blended = MainAct.this.blendColorDodge(image2, MainAct.this.colorBitmap);
                } else {
                    blended = MainAct.this.blendColorDodge(image2, MainAct.originalBitmap);
                }

                MainAct.this.gpuImage.setFilter(new GPUImageFilter());
                MainAct.this.gpuImage.setImage(MainAct.this.gpuImage.getGPUImage().getBitmapWithFilterApplied(blended));
                Thread.sleep(10L);
                if(!MainAct.this.isSoft) {
                    // The sharpen goes on through setFilter, so currentFilter still refers to the
                    // q filter afterwards.
                    MainAct.this.gpuImage.setFilter(new GPUImageSharpenFilter(MainAct.this.intensity));
                }

                blended.recycle();
                image2.recycle();
                // All three intermediates are recycled; gpuImage holds its own bitmap from
                // getBitmapWithFilterApplied.
                image1.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * The dialog is dismissed before the capture, which runs on the UI thread.
         */
        protected void showResult(Void param) {
            this.progress.dismiss();
            previewView.setImageDrawable(null);

            try {
                previewView.setImageBitmap(MainAct.this.gpuImage.capture());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sketch((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(MainAct.this);
            this.progress.setMessage("Sketching . . .");
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }

    /**
     * Shows blendOilPaint's output in previewView behind a non-cancelable progress dialog; seek
     * bar values play no part in the result.
     */
    class OilPaintTask extends AsyncTask {
        /**
         * Written on the worker thread and read by showOil after onPostExecute.
         */
        Bitmap result;
        ProgressDialog progress;

        /**
         * blendOilPaint runs off the UI thread; only the preview update happens in showOil.
         */
        protected Void computeOil(Void ...params) {
            this.result = MainAct.this.blendOilPaint();
            return null;
        }

        protected void showOil(Void param) {
            super.onPostExecute(param);
            previewView.setImageDrawable(null);
            previewView.setImageBitmap(this.result);
            this.progress.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return computeOil((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showOil((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(MainAct.this);
            this.progress.setMessage("Sketching . . .");
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }
}
