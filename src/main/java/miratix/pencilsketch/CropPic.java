/*
 * Lets the user place a movable, resizable box over a picture, rotate or mirror the picture, and
 * cut out the boxed area. onCreate shows the bitmap from FirstActivity and builds the touch
 * listeners in initViews. OrientationTask then reapplies the stored orientation and adds the box,
 * and LayoutTask sizes and centres the box from sizes captured on layout. Dragging the picture
 * moves the box within the image, and dragging its handle resizes it. On done, the frame is drawn
 * to a bitmap, the box area is copied into the static croppedBitmap, and MainAct is started while
 * a loaded interstitial may show.
 */
package miratix.pencilsketch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CropPic extends Activity {

    int cropLayoutWidth;
    int cropLayoutHeight;
    /**
     * Static fields, so the values written on done outlive this activity instance and need no
     * instance to read; cropWidth and cropHeight hold the crop layout's size, not the box's.
     */
    static Bitmap croppedBitmap;
    static int cropWidth;
    static int cropHeight;

    float scaleDeltaX;
    float scaleDeltaY;
    /**
     * Shared by both listeners: dragging uses startLeft/startTop as the starting margins, while
     * resizing reuses them as the starting width and height.
     */
    float startLeft;
    float startTop;
    /**
     * Raw screen coordinates of the touch that began the gesture.
     */
    float touchStartX;
    float touchStartY;
    float moveDeltaX;
    float moveDeltaY;

    ImageView handlerView;
    ImageView cropImageView;
    ImageView pictureView;

    RelativeLayout cropLayout;
    RelativeLayout.LayoutParams selectedLayoutParams;
    RelativeLayout selectedLayout;
    RelativeLayout lastSelectedLayout;
    RelativeLayout stickerLayout;
    RelativeLayout frameLayout;

    /**
     * Filled by the global layout listener in LayoutTask; they bound the resize and size the frame
     * and box.
     */
    int imageHeight;
    int imageWidth;
    /**
     * Its parity decides whether the next flip mirrors the picture (even) or restores it (odd).
     */
    int flipCount;

    /**
     * Static, so the parity survives new instances of this activity: even means sensor portrait,
     * odd means sensor landscape.
     */
    static int orientationCount = 0;
    Button orientationButton;
    /**
     * Crop layout height divided by width; sets the box's starting height and its minimum height
     * when resized.
     */
    static float aspectRatio;

    View.OnTouchListener pictureTouchListener;
    View.OnTouchListener handlerTouchListener;

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; Bitmap.createBitmap throws
     * when either size is zero, which is why done checks the frame's width first.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Inflates a new box (picture plus handle, the handle being child 1), attaches the shared
     * listeners and makes it both the selected and last selected layout.
     */
    private void addSticker(int w, int h) {
        if (selectedLayout != null) {
            // Clears the highlight of the box that was selected before.
            lastSelectedLayout.setBackgroundColor(Color.TRANSPARENT);
            selectedLayout = null;
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        stickerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.stickerlayout, null);
        pictureView = (ImageView) stickerLayout.findViewById(R.id.pictureTest);
        handlerView = (ImageView) stickerLayout.findViewById(R.id.handlerCrop);

        //layout change
        new LayoutTask().execute();

        // LayoutTask's result step runs on the main thread after this method returns, so by then
        // the box has been added here and applyLayout can replace its params.
        frameLayout.addView(stickerLayout);
        handlerView.setOnTouchListener(handlerTouchListener);
        pictureView.setOnTouchListener(pictureTouchListener);
        selectedLayout = stickerLayout;
        // These are the params given by addView; applyLayout later swaps in sized ones.
        selectedLayoutParams = (RelativeLayout.LayoutParams) selectedLayout.getLayoutParams();
        lastSelectedLayout = selectedLayout;
    }

    private InterstitialAd interstitialAd;

    /**
     * Builds the interstitial from the ad unit in the string resources; closing an ad reloads the
     * next one, so a later showAd can find one ready.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // Set the ad unit ID.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }
            @Override
            public void b() {
            }
            @Override
            public void onAdClosed() {
                // Load the next ad.
                requestAd();
            }
        });
        return interstitialAd;
    }
    private void requestAd() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when no ad has finished loading.
     */
    private void showAd() {
        // Show the ad if it's ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Needs setContentView to have run, since it looks up views; the listeners it builds are
     * stored in fields and attached by addSticker, so it must also run before addSticker.
     */
    void initViews()
    {
        orientationButton = (Button) findViewById(R.id.Orientation_button);
        frameLayout = (RelativeLayout) findViewById(R.id.frameRelativeLayout);
        cropImageView =(ImageView) findViewById(R.id.cropImage);
        cropLayout =(RelativeLayout) findViewById(R.id.RelativeLayoutcropImage);

        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the parity: 1 gives landscape, 2 gives portrait, and so on.
                orientationCount++;
                if (orientationCount % 2 == 0) {
                    setRequestedOrientation
                            (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    orientationButton.setBackgroundResource(R.drawable.horizontal);
                }
                if (orientationCount % 2 == 1) {
                    setRequestedOrientation
                            (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    orientationButton.setBackgroundResource(R.drawable.vertical);
                }
            }
        });


        // Moves the touched box by changing its margins, keeping it inside the picture's bounds.
        pictureTouchListener = new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Masking drops the pointer index bits so multi-touch actions match the plain
                // constants.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Un-highlights the previous box and hides its handle.
                        if (selectedLayout != null) {
                            lastSelectedLayout.setBackgroundResource(Color.TRANSPARENT);
                            lastSelectedLayout.getChildAt(1).setVisibility(View.GONE);
                        }

                        // The touched picture's parent is its box layout, which becomes the
                        // selection.
                        lastSelectedLayout = selectedLayout = (RelativeLayout) v.getParent();
                        selectedLayoutParams = (RelativeLayout.LayoutParams) selectedLayout.getLayoutParams();
                        selectedLayout.setBackgroundResource(R.drawable.selection);
                        selectedLayout.getChildAt(1).setVisibility(View.VISIBLE);

                        bringToFront(selectedLayout);
                        startLeft = selectedLayoutParams.leftMargin;
                        startTop = selectedLayoutParams.topMargin;
                        // Raw coordinates are used because the box itself moves, which would shift
                        // view-relative coordinates during the drag.
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        moveDeltaX = moveDeltaY = 0;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        moveDeltaX = event.getRawX() - touchStartX;
                        moveDeltaY = event.getRawY() - touchStartY;

                        // Moves the base so the left margin lands at 0; with startLeft 30 and a
                        // delta of -50, startLeft becomes 50 and the margin 0, and a later delta
                        // of -40 then gives a margin of 10.
                        if (startLeft + moveDeltaX < 0) {
                            startLeft = -moveDeltaX;
                        }

                        if (startTop + moveDeltaY < 0) {
                            startTop = -moveDeltaY;
                        }

                        boolean isBorderCollision = false;
                        // Past the right edge the box sticks to it while its vertical position
                        // still follows the finger.
                        if (startLeft + moveDeltaX >= cropImageView.getWidth() - selectedLayout.getWidth()) {
                            selectedLayoutParams.leftMargin = cropImageView.getWidth() - selectedLayout.getWidth();
                            selectedLayoutParams.topMargin = (int) (startTop + moveDeltaY);
                            isBorderCollision = true;
                        }

                        // Past the bottom edge the box sticks to it while its horizontal position
                        // still follows the finger.
                        if (startTop + moveDeltaY >= cropImageView.getHeight() - selectedLayout.getHeight()) {
                            selectedLayoutParams.topMargin = cropImageView.getHeight() - selectedLayout.getHeight();
                            selectedLayoutParams.leftMargin = (int) (startLeft + moveDeltaX);
                            isBorderCollision = true;
                        }

                        // Past both edges the box sits in the bottom-right corner.
                        if (startTop + moveDeltaY >= cropImageView.getHeight() - selectedLayout.getHeight() && startLeft+ moveDeltaX >= cropImageView.getWidth() - selectedLayout.getWidth()) {
                            selectedLayoutParams.topMargin = cropImageView.getHeight() - selectedLayout.getHeight();
                            selectedLayoutParams.leftMargin = cropImageView.getWidth() - selectedLayout.getWidth();
                            isBorderCollision = true;
                        }

                        // No edge was reached, so the box follows the finger freely.
                        if (!isBorderCollision) {
                            selectedLayoutParams.leftMargin = (int) (startLeft + moveDeltaX);
                            selectedLayoutParams.topMargin = (int) (startTop + moveDeltaY);
                            selectedLayout.setLayoutParams(selectedLayoutParams);
                        }else {
                            selectedLayout.setLayoutParams(selectedLayoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Keeps the final margins as the base for the next gesture.
                        startLeft = selectedLayoutParams.leftMargin;
                        startTop = selectedLayoutParams.topMargin;
                        lastSelectedLayout.setBackgroundResource(R.drawable.selection);
                        break;
                }
                frameLayout.invalidate();
                return false;
            }
        };

        // Resizes the selected box by dragging its handle, growing from the box's top-left corner.
        handlerTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The starting width and height are held in startLeft and startTop for
                        // this gesture.
                        startLeft = selectedLayoutParams.width;
                        touchStartX = event.getRawX();
                        scaleDeltaX = 0;
                        startTop = selectedLayoutParams.height;
                        touchStartY = event.getRawY();
                        scaleDeltaY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scaleDeltaX = (event.getRawX() - touchStartX);
                        scaleDeltaY = event.getRawY() - touchStartY;
                        // New size is the starting size plus the finger's travel.
                        selectedLayoutParams.height =  (int) (startTop + scaleDeltaY);
                        selectedLayoutParams.width =  (int) (startLeft + scaleDeltaX);

                        // The size is applied only while the box's right and bottom edges stay
                        // within the image's width and height.
                        if( (selectedLayoutParams.height + selectedLayoutParams.topMargin) < imageHeight && (selectedLayoutParams.width + selectedLayoutParams.leftMargin) < imageWidth )
                        {
                            // Minimums are 100 wide and aspectRatio times 100 high; with
                            // aspectRatio 1.5 a box can shrink to 100 by 150.
                            if( selectedLayoutParams.height < (aspectRatio*100))
                                selectedLayoutParams.height = (int) (aspectRatio*100);

                            if( selectedLayoutParams.width < 100)
                                selectedLayoutParams.width = 100;
                            selectedLayout.setLayoutParams(selectedLayoutParams);
                            lastSelectedLayout.setBackgroundResource(R.drawable.selection);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Takes the laid-out size as the base for the next resize and stores it
                        // back in the params.
                        startLeft=selectedLayout.getWidth();
                        startTop=selectedLayout.getHeight();
                        selectedLayoutParams.height =  selectedLayout.getHeight();
                        selectedLayoutParams.width =  selectedLayout.getWidth();
                        break;
                }
                selectedLayout.invalidate();
                return false;
            }};}

    /**
     * Removes the view and adds it again at the end, so it is drawn above its siblings.
     */
    protected void bringToFront(View v) {
        // Stickers are children of frameLayout, so they are raised among its children.
        int childCount = frameLayout.getChildCount();
        View[] view = new View[childCount];
        int i = 0;
        // The array is filled only up to the matching index, which is all that is read afterwards.
        for (; i < childCount; i++) {
            view[i] = frameLayout.getChildAt(i);
            if (v == view[i]) {
                break;
            }
        }
        // When the view is not a child, the first child is moved to the front instead.
        if (i >= childCount) {
            i = 0;
        }
        frameLayout.removeViewAt(i);
        frameLayout.addView(view[i]);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void buttonclicked(View v){
        float currentRotation = cropImageView.getRotation();

        switch (v.getId()){
            case R.id.flipB:
                // When the picture is turned 90 or 270 degrees it is flipped about the X axis,
                // otherwise about the Y axis; each flip toggles between 180 and 0.
                if(currentRotation%180 != 0) {
                    if(flipCount%2 == 0)
                        cropImageView.setRotationX(180);
                    else
                        cropImageView.setRotationX(0);
                }
                else {
                    if(flipCount%2 == 0)
                        cropImageView.setRotationY(180);
                    else
                        cropImageView.setRotationY(0);
                }
                flipCount++;
                break;

            case R.id.rotate90B:
                // Wraps 270 plus 90 back to 0, so starting from 0 the rotation stays among 0, 90,
                // 180 and 270.
                if(currentRotation + 90 == 360)
                    cropImageView.setRotation(0);
                else
                    cropImageView.setRotation(currentRotation+90);
                break;


            case R.id.doneB:
                flipCount = 0;
                cropHeight = cropLayout.getHeight();
                cropWidth = cropLayout.getWidth();

                // The highlight and handle are hidden so the capture holds only the picture; they
                // are shown again afterwards.
                lastSelectedLayout.setBackgroundColor(Color.TRANSPARENT);
                lastSelectedLayout.getChildAt(1).setVisibility(View.GONE);

                // getX and getY are relative to frameLayout, the same origin as the captured
                // bitmap.
                Point selPos = new Point((int)selectedLayout.getX(),(int)selectedLayout.getY());
                Point selSize = new Point(selectedLayout.getWidth(), selectedLayout.getHeight());

                // A box not yet laid out reports 0, so a 200 by 200 area is used instead.
                if(selectedLayout.getWidth() <= 0)
                    selSize.x = 200;
                if(selectedLayout.getHeight() <= 0)
                    selSize.y = 200;

                // The frame is captured only once it has a width, as captureView needs.
                if(frameLayout.getWidth() > 0) {
                    Bitmap tempcroppedBitmap = captureView(frameLayout);
                    // The copied rectangle must lie inside the captured bitmap, or
                    // Bitmap.createBitmap throws.
                    croppedBitmap = Bitmap.createBitmap(tempcroppedBitmap, selPos.x, selPos.y, selSize.x, selSize.y);
                    tempcroppedBitmap.recycle();
                }
                else{
                    finish();
                    Toast.makeText(getApplicationContext(), "Try Again!", Toast.LENGTH_SHORT).show();
                }
                lastSelectedLayout.setBackgroundResource(R.drawable.selection);
                lastSelectedLayout.getChildAt(1).setVisibility(View.VISIBLE);

                // MainAct is started whether or not the capture ran; showAd then shows the
                // interstitial if one is loaded.
                startActivity(new Intent(getApplicationContext(), MainAct.class));
                showAd();
            break;

            case R.id.croplayout:
                // The button with the croplayout id works as back.
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout is set before initViews looks up its views.
        setContentView(R.layout.activity_crop_pic);
        initViews();

        // Create the interstitial.
        interstitialAd = createInterstitialAd();
        requestAd();

        cropImageView.setImageBitmap(FirstActivity.selectedBitmap);
        // Its result step runs on the main thread and adds the box, after the listeners exist.
        new OrientationTask().execute();}

    /**
     * Has no background work; onPreExecute registers a layout listener that records sizes, and
     * applyLayout then sizes the frame and box from whatever values it last stored.
     */
    public class LayoutTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return prepareInBackground(params);
        }
        @Override
        protected void onPostExecute(String result) {
            applyLayout(result);
        }
        @Override
        protected void onPreExecute() {
            // The listener stays registered, so every layout pass refreshes the sizes and
            // aspectRatio.
            cropImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imageWidth = cropImageView.getWidth();
                    imageHeight = cropImageView.getHeight();
                    cropLayoutHeight = cropLayout.getHeight();
                    cropLayoutWidth = cropLayout.getWidth();
                    aspectRatio = (float) cropLayoutHeight/cropLayoutWidth;
                }
            });
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(values);
        }

        protected String prepareInBackground(String... params) {
            return null;
        }

        protected void applyLayout(String result) {
            // Makes the frame exactly the image's size with zero side margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
            frameLayout.setLayoutParams(layoutParams);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            frameLayout.setLayoutParams(layoutParams);
            // The box is half the shorter side wide and centred; for a 600 by 800 image with
            // aspectRatio 1.5 it is 300 by 450 with margins left 150 and top 175.
            if(imageWidth < imageHeight) {
                layoutParams = new RelativeLayout.LayoutParams(imageWidth/2, (int) ((imageWidth/2)*aspectRatio));
                layoutParams.leftMargin = imageWidth/2-imageWidth/4;
                layoutParams.topMargin = (int)(imageHeight/2 - (imageWidth/2)*aspectRatio/2);
                stickerLayout.setLayoutParams(layoutParams);
            }
            else
            {
                // For an 800 by 600 image with aspectRatio 0.75 the box is 300 by 225, left margin
                // 250 and top margin 187 after truncation.
                layoutParams = new RelativeLayout.LayoutParams(imageHeight/2, (int) ((imageHeight/2)*aspectRatio));
                layoutParams.leftMargin = imageWidth/2-imageHeight/4;
                layoutParams.topMargin = (int)(imageHeight/2 - (imageHeight/2)*aspectRatio/2);
                stickerLayout.setLayoutParams(layoutParams);
            }
            // The touch listeners move and resize the sticker through these params.
            selectedLayoutParams = layoutParams;
        }

        protected void updateProgress(Void... values) {

        }
    }
    /**
     * Has no background work; on the main thread it reapplies the orientation stored in
     * orientationCount, adds the box, and highlights it.
     */
    public class OrientationTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // prepareOrientation adds the sticker to the shown views, so it runs on the main thread.
            highlightSelection(prepareOrientation());

        }

        @Override
        protected void onPreExecute() {
        }

        protected String prepareOrientation(String... params) {
            // Same parity rule as the orientation button, but without changing the count.
            if (orientationCount % 2 == 0) {
                setRequestedOrientation
                        (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                orientationButton.setBackgroundResource(R.drawable.horizontal);
            }
            if (orientationCount % 2 == 1) {
                setRequestedOrientation
                        (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                orientationButton.setBackgroundResource(R.drawable.vertical);
            }

            addSticker(2,2);
            return null;
        }

        protected void highlightSelection(String result) {
            // lastSelectedLayout is the box addSticker has just added.
            lastSelectedLayout.setBackgroundResource(R.drawable.selection);
        }

    }
}
