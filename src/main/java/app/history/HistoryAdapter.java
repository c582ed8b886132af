/*
 * Turns a list of HistoryEntity into ListView rows that show barcode type, date, text, scan type
 * and the stored image. Each row wires share, copy and delete buttons: share writes the displayed
 * bitmap to a fixed JPEG in the external cache and opens a send chooser, copy places the row's
 * visible fields on the clipboard, and delete removes the entry from the list and from the History
 * table. The list kept is the caller's own object, so removals here are visible to whoever passed
 * it in. Deletes go through HistoryDatebase on the UI thread.
 */
package app.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zennetec.qrcodemaker.HistoryDatebase;
import com.zennetec.qrcodemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    /**
     * The caller's list itself; row delete buttons remove from it by position.
     */
    public List<HistoryEntity> items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * Stores the list and context and caches an inflater; the context also provides Toasts, the
     * clipboard, the cache directory and activity starts.
     */
    public HistoryAdapter(List<HistoryEntity> items, Context context, Activity activity) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Pulls the bitmap out of the row's ImageView; getView fills it with setImageBitmap, which is
     * why the BitmapDrawable cast holds.
     */
    @SuppressLint("WrongConstant")
    public void shareImage(ImageView imageView, View itemView) {
        Drawable mDrawable = imageView.getDrawable();
        Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
        // Each share rewrites one fixed image.jpg in the external cache, replacing the previous
        // image. The stream is closed whether or not the write fails.
        try (OutputStream outputStream = new FileOutputStream(new File(context.getExternalCacheDir() + "/" + "image" + ".jpg"))) {
            // JPEG at quality 100, the top of the 0 to 100 scale.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            // A failed write only toasts the exception text; the chooser below still opens for the
            // file on disk.
            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // Shares a content URI from FileProvider instead of a file path; the authority must match
        // a provider declared for the app or getUriForFile throws.
        Uri imageFileUrl = FileProvider.getUriForFile(context, "com.zennetec.qrcodemaker.provider", new File(context.getExternalCacheDir() + "/" + "image" + ".jpg"));
        intent.putExtra(Intent.EXTRA_STREAM, imageFileUrl);
        context.startActivity(Intent.createChooser(intent, "Send image"));
    }

    /**
     * Copies what the row currently shows, as four labelled lines: type, date, text and scan type.
     */
    @SuppressLint("WrongConstant")
    public void copyToClipboard(TextView type, TextView date, TextView text, TextView scaneType, View itemView) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each field ends with a newline except the last, e.g. "Type : QR_CODE\nDate : ...\n Text
        // : ...\nScan Type : ...".
        String textToCopy = "Type : " + type.getText().toString() + "\n" + "Date : " + date.getText().toString() + "\n" + " Text : " + text.getText().toString() + "\n" + "Scan Type : " + scaneType.getText().toString();
        ClipData clip = ClipData.newPlainText("text", textToCopy);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Text Copied on Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Row count is the list size, so each delete plus notifyDataSetChanged drops one row from the
     * view.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int getCount() {
        if (items == null) {
            Toast.makeText(context, "No Record History found", Toast.LENGTH_SHORT).show();
            Log.d("TAG", "getCount: " + items);

        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        HistoryEntity item = items.get(position);
        View rootView = inflater.inflate(R.layout.item_history, parent, false);
        Log.d("TAG----->", "getView: " + position);
        TextView scaneType = rootView.findViewById(R.id.hisscanetype);
        TextView date = rootView.findViewById(R.id.hisdate);
        TextView text = rootView.findViewById(R.id.histext);
        ImageView imageView = rootView.findViewById(R.id.hisimage);
        TextView type = rootView.findViewById(R.id.histype);
        // String.valueOf on the enum gives its name, such as QR_CODE, and "null" when no type was
        // stored.
        type.setText(String.valueOf(item.type));
        date.setText(item.date);
        text.setText(item.text);
        byte[] byteArray = item.image;
        // Decodes the full byte array; data that is not a decodable image yields a null bitmap and
        // an empty ImageView.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
        scaneType.setText(item.scanType);
        ImageView share = rootView.findViewById(R.id.shareee);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(imageView, v);
            }
        });
        ImageView copy = rootView.findViewById(R.id.copyy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the TextViews of this row, so the clipboard gets this row's displayed
                // values.
                copyToClipboard(type, date, text, scaneType, v);
            }
        });
        ImageView delete = rootView.findViewById(R.id.deleteHistory);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row from the in-memory list and from the History table, on the click
                // thread as the clear button's deleteAll does.
                HistoryDatebase.getInstance(context).getHistoryDao().delete(items.remove(position));
                // Triggers a fresh getView for the visible rows, so rows after the removed one
                // pick up listeners with their new positions.
                notifyDataSetChanged();
            }
        });
        return rootView;
    }
}
