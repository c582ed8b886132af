package app.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zennetec.qrcodemaker.ImageScane;
import com.zennetec.qrcodemaker.R;
import com.zennetec.qrcodemaker.Scanning;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * The first page. One card scans a code from a picture chosen on the device and opens ImageScane
 * with the result; the other opens the camera scanner.
 */
public class HomeFragment extends Fragment {
    public static final int PICK_IMAGE = 100;
    public CardView scanImageCard;
    public CardView scanCameraCard;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        scanImageCard = view.findViewById(R.id.scanImage);
        scanCameraCard = view.findViewById(R.id.scanCamera);
        scanImageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        scanCameraCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Scanning.class));
            }
        });
        return view;
    }

    /**
     * Loads the chosen picture and decodes it. On a code the picture, the format name and the
     * text go to SharedResults and ImageScane opens; otherwise, or when the file is no picture, a
     * toast says no code was found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap;
        try {
            InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        Result result = bitmap == null ? null : decode(bitmap);
        if (result == null) {
            Toast.makeText(getActivity(), "No code found in this image", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedResults.sharedBitmap = bitmap;
        SharedResults.sharedSubject = result.getBarcodeFormat().name();
        SharedResults.sharedText = result.getText();
        Intent intent = new Intent(getActivity(), ImageScane.class);
        intent.putExtra("loadsPosition1", result.getText());
        intent.putExtra("ScaneType", "Image");
        intent.putExtra("BarcodeType", new Gson().toJson(result.getBarcodeFormat()));
        startActivity(intent);
    }

    /**
     * Returns the code zxing finds in the bitmap, or null when there is none.
     */
    public Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
