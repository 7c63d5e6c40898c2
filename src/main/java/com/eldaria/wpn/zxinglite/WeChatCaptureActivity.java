/*
 * Full-screen barcode scanner built in code, with a camera preview, a green framing box and a
 * hint. onResume opens the camera and registers this activity for preview frames. The preview
 * starts in whichever of onResume or surfaceCreated comes second, since it needs both the camera
 * and the surface. Each frame is decoded with ZXing as it is, then rotated 90 degrees. The first
 * hit releases the camera and returns the text as extra "barocode" with RESULT_OK. If the camera
 * cannot be opened, the activity finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.eldaria.wpn.zxinglite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 相机扫码：预览帧逐帧解码，成功后以 "barocode" 返回。
 */
public class WeChatCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Tracks whether the surface exists between the surface callbacks, so onResume knows whether
     * it can start the preview at once.
     */
    private boolean hasSurface;
    /**
     * The preview size is read in onResume and used to interpret each frame's luminance bytes.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * One reader is reused for every frame and reset after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts dp to pixels. For example, with a density of 2 the box is 520 by 400 px with a
        // 4 px border.
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        View box = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * density), Color.GREEN);
        box.setBackground(border);
        // The box is only a visual guide; decoding uses the whole frame, not this region.
        root.addView(box, new FrameLayout.LayoutParams((int) (260 * density), (int) (200 * density), Gravity.CENTER));

        TextView hint = new TextView(this);
        hint.setText("将条码放入框内即可自动扫描");
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        hintParams.bottomMargin = (int) (80 * density);
        root.addView(hint, hintParams);

        setContentView(root);
        // The surface is created later, after the view is attached, and surfaceCreated then fires.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is busy, so both cases are handled below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e("WeChatCapture", "打开相机失败", e);
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        // The current default preview size is used as it is, without being changed, so frames
        // arrive in exactly this size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // Rotates only the on-screen preview. The frame bytes passed to onPreviewFrame stay
        // unrotated, which is why onPreviewFrame also tries a rotated copy.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // After a pause the surface may still exist, so surfaceCreated will not fire again and the
        // preview must start here.
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Releasing on pause frees the camera for other apps; onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("WeChatCapture", "预览失败", e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears the callback before stopping, so no frame is delivered for a camera that is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes release safe to repeat, as onPause then onDestroy does. It
            // also makes late frames return early in onPreviewFrame.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Drops frames that arrive after the camera was released.
        if (data == null || camera == null) {
            return;
        }
        // Only the first width*height bytes are read, as luminance. In the default NV21 preview
        // format these form the Y plane, and the chroma bytes after them are ignored.
        String text = decode(data, previewWidth, previewHeight);
        if (text == null) {
            // 竖屏拿着时一维码在帧里是竖的，转 90 度再试
            byte[] rotated = new byte[previewWidth * previewHeight];
            for (int y = 0; y < previewHeight; y++) {
                for (int x = 0; x < previewWidth; x++) {
                    // Rotates the image 90 degrees clockwise: the pixel at (x, y) goes to row x,
                    // column H-1-y of an image H pixels wide. For example, with W = 4 and H = 3,
                    // pixel (1, 0) lands at 1*3 + 2 = 5. The buffer holds the luminance plane
                    // only.
                    rotated[x * previewHeight + previewHeight - y - 1] = data[y * previewWidth + x];
                }
            }
            // The rotated image is previewHeight wide and previewWidth tall, so the sizes are
            // passed swapped.
            text = decode(rotated, previewHeight, previewWidth);
        }
        if (text == null) {
            return;
        }
        // Releasing first stops further frames, so only one result is set before finish.
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("barocode", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String decode(byte[] data, int width, int height) {
        // Crops nothing: the source covers the whole frame, from offset 0,0 at full size, without
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Resetting in finally clears the reader's state after every attempt, whether it
            // succeeded or failed.
            reader.reset();
        }
    }
}
