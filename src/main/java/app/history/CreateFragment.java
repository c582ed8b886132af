/*
 * Shows a menu of nine QR content types as cards and opens the matching editor activity when one
 * is tapped. onCreateView inflates fragment_create, binds each card by view id and gives it a
 * listener that builds an intent for one activity class. The listener starts that intent through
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

import com.zennetec.qrcodemaker.DateActivty;
import com.zennetec.qrcodemaker.EmailActivty;
import com.zennetec.qrcodemaker.GenerateQR;
import com.zennetec.qrcodemaker.GeoActivty;
import com.zennetec.qrcodemaker.MyQRActivity;
import com.zennetec.qrcodemaker.PhoneActivty;
import com.zennetec.qrcodemaker.R;
import com.zennetec.qrcodemaker.SMSActivty;
import com.zennetec.qrcodemaker.WifiActivity;
import com.zennetec.qrcodemaker.urlactivity;

public class CreateFragment extends Fragment {
    /**
     * Field names differ from their targets: textCard opens GenerateQR, urlCard opens urlactivity,
     * and myQrCard is bound to R.id.mrqr and opens MyQRActivity.
     */
    public CardView urlCard;
    public CardView textCard;
    public CardView phoneCard;
    public CardView emailCard;
    public CardView smsCard;
    public CardView geoCard;
    public CardView dateCard;
    public CardView wifiCard;
    public CardView myQrCard;

    public CreateFragment() {
        // Required empty public constructor
    }

    /**
     * Zero for both animation resources removes the transition. It runs after startActivity with the same
     * intent.
     */
    public void startActivityNoAnimation(final Intent intent) {
        this.startActivity(intent);
        // getActivity() is dereferenced directly, so the fragment must still be attached to an
        // activity at tap time.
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
        View view = inflater.inflate(R.layout.fragment_create, container, false);
        // All nine ids must exist in fragment_create. A missing id leaves its field null, and the
        // setOnClickListener call on that card throws.
        urlCard = view.findViewById(R.id.url);
        textCard = view.findViewById(R.id.text);
        phoneCard = view.findViewById(R.id.phone);
        emailCard = view.findViewById(R.id.email);
        smsCard = view.findViewById(R.id.sms);
        geoCard = view.findViewById(R.id.geo);
        dateCard = view.findViewById(R.id.date);
        wifiCard = view.findViewById(R.id.wifi);
        myQrCard = view.findViewById(R.id.mrqr);
        // Intents are built from getActivity() at click time, not at inflation, so they use whatever
        // getActivity() returns then.
        urlCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new intent is built on every tap, so tapping twice starts the activity twice.
                startActivityNoAnimation((new Intent(CreateFragment.this.getActivity(), urlactivity.class)));
            }
        });
        textCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain text card is the one that opens GenerateQR.
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), GenerateQR.class));
            }
        });
        phoneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), PhoneActivty.class));
            }
        });
        emailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), EmailActivty.class));
            }
        });
        dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), DateActivty.class));
            }
        });
        wifiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), WifiActivity.class));
            }
        });
        myQrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), MyQRActivity.class));
            }
        });
        geoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are registered in a different order from the fields. Each one is
                // independent, so the order has no effect.
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), GeoActivty.class));
            }
        });
        smsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNoAnimation(new Intent(CreateFragment.this.getActivity(), SMSActivty.class));
            }
        });

        // The view is returned unattached because attachToRoot was false, and the fragment manager
        // places it in container.
        return view;
    }

    @Override
    public void onDestroy() {

        // Nothing is released, because the listeners live only on this fragment's inflated views.
        super.onDestroy();
    }
}
