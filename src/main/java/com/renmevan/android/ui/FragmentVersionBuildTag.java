package com.renmevan.android.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdFragmentBase;
import com.renmevan.android.tools.GenericUIMethods;

import java.util.Calendar;

public class FragmentVersionBuildTag extends UtdFragmentBase {

    @BindView(R.id.build_version_tag)
    protected TextView textBuildVersion;

    private void buildAndApplyBuildAndVersion()
    {
        StringBuilder sb = new StringBuilder();
        PackageManager pm = getActivity().getPackageManager();
        String currentYear = "";
        try {
            PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
            Calendar cal = Calendar.getInstance();
            // The year comes from the package's last install or update time, not from the current
            // clock.
            cal.setTimeInMillis(info.lastUpdateTime);
            currentYear = String.valueOf(cal.get(Calendar.YEAR));
            currentYear = String.format(getResources().getString(R.string.appCopyrightStatement), currentYear);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, currentYear stays empty and the rest of the text is
            // still built.
            e.printStackTrace();
        }
        if (utdClient != null) {
            sb.append(currentYear).append("\n")
                    .append(utdClient.getUtdRestClient().getUtdDomain())
                    .append(" ").append(utdClient.getRawApplicationVersion());
        }
        sb.append(" (").append(GenericUIMethods.getBuildDate()).append(") ");
        textBuildVersion.setText(sb.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_version_build_tag, container, false);
        // Fills textBuildVersion, which onStart needs when it sets the text.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        buildAndApplyBuildAndVersion();
    }
}
