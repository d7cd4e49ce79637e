// Stand-in for the camera QR scanner view of me.dm7.barcodescanner:zxing (ZXingScannerView), not served here.
// The camera is a device: whatever stands in for it hands preview frames to onPreviewFrame (luminance first,
// as in the camera's NV21 frames); they are decoded with zxing core and, while the camera runs, the result goes
// to the ResultHandler on the main thread, which (as in the library) is then dropped and the preview stopped.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private boolean flash;
    private boolean previewing;

    public ZXingScannerView(Context context) {
        super(context);
        setFormats(null);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null)
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        multiFormatReader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFlash(boolean flag) {
        flash = flag;
    }

    public boolean getFlash() {
        return flash;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }

    // a preview frame from the camera: width x height luminance bytes first (NV21 / Y plane)
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (resultHandler == null || !previewing)
            return;
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result rawResult = decode(source);
        if (rawResult == null)
            rawResult = decode(source.invert());
        if (rawResult == null)
            return;
        final Result finalRawResult = rawResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ResultHandler tmpResultHandler = resultHandler;
                resultHandler = null;
                previewing = false;
                if (tmpResultHandler != null)
                    tmpResultHandler.handleResult(finalRawResult);
            }
        });
    }

    private Result decode(LuminanceSource source) {
        try {
            return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            multiFormatReader.reset();
        }
    }
}
