/*
 * Turns the list of saved ScanData into ListView rows, each showing date, text, scan type and the
 * stored image. Every row wires three buttons: share writes the shown bitmap to a cache JPEG and
 * opens a send chooser, copy puts the row's visible texts on the clipboard, and delete removes the
 * entry from the list and from the database. The adapter keeps the very list object it was given,
 * so removals here also change the caller's list. Database deletes run through GenerateDatabase on
 * the UI thread.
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

import com.zennetec.qrcodemaker.GenerateDatabase;
import com.zennetec.qrcodemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class GenerateHistoryAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy; delete buttons remove from it by position.
     */
    public List<ScanData> items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * Caches an inflater from the context; the same context later serves Toasts, the clipboard,
     * the external cache directory and starting the chooser.
     */
    public GenerateHistoryAdapter(List<ScanData> items, Context context, Activity activity) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reads the bitmap back from the ImageView; the cast holds because getView fills it with
     * setImageBitmap, which installs a BitmapDrawable.
     */
    @SuppressLint("WrongConstant")
    public void shareImage(ImageView imageView, View itemView) {
        Drawable mDrawable = imageView.getDrawable();
        Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
        // Every share overwrites the same image.jpg in the external cache. The URI below points at
        // that single file. The stream is closed whether or not the write fails.
        try (OutputStream outputStream = new FileOutputStream(new File(context.getExternalCacheDir() + "/" + "image" + ".jpg"))) {
            // Quality 100 is the top of the 0 to 100 JPEG scale, trading file size for fidelity.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            // A failed write only shows the exception text; the share steps below still run with
            // whatever file is on disk.
            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // The receiving app gets a content URI from FileProvider rather than a raw path; the
        // authority must match a provider declared for the app, and a file outside its configured
        // paths makes getUriForFile throw.
        Uri imageFileUrl = FileProvider.getUriForFile(context, "com.zennetec.qrcodemaker.provider", new File(context.getExternalCacheDir() + "/" + "image" + ".jpg"));
        intent.putExtra(Intent.EXTRA_STREAM, imageFileUrl);
        context.startActivity(Intent.createChooser(intent, "Send image"));
    }

    /**
     * Builds a four-line text from the row's TextViews, so it copies exactly what the row shows,
     * e.g. "Type : ...\nDate : ...\nText : ...\nScan Type : ...".
     */
    @SuppressLint("WrongConstant")
    public void copyToClipboard(TextView scaneType, TextView date, TextView text, View itemView) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        String textToCopy = "Type : " + scaneType.getText().toString() + "\n" + "Date : " + date.getText().toString() + "\n" + "Text : " + text.getText().toString() + "\n" + "Scan Type : " + scaneType.getText().toString();

        // "text" is only the clip's label; the copied content is textToCopy.
        ClipData clip = ClipData.newPlainText("text", textToCopy);

        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Text Copied on Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * The row count follows the list size, so a removal plus notifyDataSetChanged shrinks the list
     * view by one.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int getCount() {
        if (items == null) {
            Toast.makeText(context, "No Record History found", Toast.LENGTH_SHORT).show();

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

    /**
     * Inflates a new row view on every call rather than reusing itemView, so each set of listeners
     * below captures only this row's views and position.
     */
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ScanData item = items.get(position);
        View rootView = inflater.inflate(R.layout.generate_history, parent, false);
        TextView scaneType = rootView.findViewById(R.id.hisscanetype);
        TextView date = rootView.findViewById(R.id.hisdate);
        TextView text = rootView.findViewById(R.id.histext);
        Log.d("TAG----->", "getView: " + position);
        ImageView imageView = rootView.findViewById(R.id.hisimage);
        date.setText(item.date);
        text.setText(item.text);
        byte[] byteArray = item.image;
        // decodeByteArray decodes the whole stored array; bytes that are not a decodable image
        // give a null bitmap and an empty ImageView.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
        scaneType.setText(item.scanType);
        ImageView share = rootView.findViewById(R.id.shareeegenerate);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's ImageView, so the shared file holds the image of the row that
                // was tapped.
                shareImage(imageView, v);

            }
        });

        ImageView copy = rootView.findViewById(R.id.copyyfgenerate);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                copyToClipboard(scaneType, date, text, v);

            }
        });

        ImageView delete = rootView.findViewById(R.id.deleteHistory);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row from the in-memory list and from the database, on the click
                // thread as the clear button's deleteAll does.
                GenerateDatabase.getInstance(context).getHistoryDao().delete(items.remove(position));
                // notifyDataSetChanged makes the ListView ask for its rows again, so later rows
                // get new listeners that capture their shifted positions.
                notifyDataSetChanged();
            }
        });
        return rootView;
    }
}
