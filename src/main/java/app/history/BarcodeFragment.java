/*
 * Shows a menu of eight barcode types as cards and opens the matching generator activity when one
 * is tapped. onCreateView inflates the layout, binds each card by view id and gives it a click
 * listener. Each listener builds an intent for one activity class and starts it through
 * startActivityNoAnimation, which suppresses the transition. The card fields are filled only in
 * onCreateView, so they are null before it runs, while onCreate and onDestroy only call the
 * superclass.
 */
package app.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.zennetec.qrcodemaker.Code128Barcode;
import com.zennetec.qrcodemaker.Code39Barcode;
import com.zennetec.qrcodemaker.Code93Barcode;
import com.zennetec.qrcodemaker.EAN_13Barcode;
import com.zennetec.qrcodemaker.EAN_8Barcode;
import com.zennetec.qrcodemaker.ITFBarcode;
import com.zennetec.qrcodemaker.R;
import com.zennetec.qrcodemaker.UPCABarcode;
import com.zennetec.qrcodemaker.UPCEBarcode;

public class BarcodeFragment extends Fragment {
    /**
     * Field names differ from their targets: ena holds R.id.ena8 and opens EAN_8Barcode, ena13
     * opens EAN_13Barcode, upsa opens UPCABarcode and upse opens UPCEBarcode.
     */
    public CardView upsa;
    public CardView code39;
    public CardView ena;
    public CardView code93;
    public CardView code128;
    public CardView ena13;
    public CardView itf;
    public CardView upse;

    public BarcodeFragment() {
        // Required empty public constructor
    }



    /**
     * Zero for both animation resources removes the transition. It runs after startActivity with the same
     * intent.
     */
    public void startActivityNoAnimation(final Intent intent) {
        this.startActivity(intent);
        // getActivity() is dereferenced directly, so this needs the fragment to be attached to an
        // activity when the card is tapped.
        this.getActivity().overridePendingTransition(0, 0);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_generate_barcode, container, false);
        // Each id must exist in fragment_generate_barcode; otherwise findViewById returns null and
        // the setOnClickListener call on that card throws.
        ena=  view.findViewById(R.id.ena8);
        ena13 = view.findViewById(R.id.ena13);
        upsa = view.findViewById(R.id.upsa);
        upse = view.findViewById(R.id.upse);
        code39 = view.findViewById(R.id.code39);
        code93 = view.findViewById(R.id.code93);
        code128 = view.findViewById(R.id.code128);
        itf = view.findViewById(R.id.itf);

        // Intents are built from getActivity() at click time, so they use whatever it returns then.
        ena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener builds a fresh intent per tap, so repeated taps start a new
                // activity each time.
                startActivityNoAnimation((new Intent(BarcodeFragment.this.getActivity(), EAN_8Barcode.class)));
            }
        });
        ena13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation((new Intent(BarcodeFragment.this.getActivity(), EAN_13Barcode.class)));
            }
        });
        code128.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation((new Intent(BarcodeFragment.this.getActivity(), Code128Barcode.class)));
            }
        });
        code39.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(BarcodeFragment.this.getActivity(), Code39Barcode.class));
            }
        });
        code93.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(BarcodeFragment.this.getActivity(), Code93Barcode.class));
            }
        });
        itf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(BarcodeFragment.this.getActivity(), ITFBarcode.class));
            }
        });
        upse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(BarcodeFragment.this.getActivity(), UPCEBarcode.class));
            }
        });
        upsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(BarcodeFragment.this.getActivity(), UPCABarcode.class));
            }
        });

        // The view was inflated with attachToRoot false, so the fragment manager, not this method,
        // adds it to container.
        return view;
    }

    @Override
    public void onDestroy() {

        // The listeners belong to the inflated views, so nothing here has to be released.
        super.onDestroy();
    }
}
