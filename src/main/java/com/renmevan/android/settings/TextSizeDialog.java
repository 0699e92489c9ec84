/*
 * A dialog for choosing the content text size with a seek bar whose positions are the
 * ContentTextSize constants by ordinal. Each move updates the text zoom of a WebView sample and a
 * percentage label, and Reset jumps to M. Done stores the choice through the application and
 * dismisses the dialog. The setting is written only by saveTextSize, so closing the dialog any
 * other way keeps the old size.
 */
package com.renmevan.android.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmevan.android.R;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.util.OSSupportUtil;
import com.renmevan.app.client.tools.ContentTextSize;

@SuppressWarnings("unchecked")
public class TextSizeDialog extends Dialog {
    private Button done;
    private Button reset;
    private TextView percentage;
    private WebView viewTextSize;

    private SeekBar seekBar;

    /**
     * Receives the chosen size in saveTextSize, while the starting position is read from the
     * static UtdApplication.getContentTextSize instead.
     */
    private final UtdApplication application;

    public TextSizeDialog(Context context, UtdApplication application) {
        super(context);
        setTitle(R.string.text_size);
        this.application = application;
    }

    /**
     * Maps the seek position to a constant by ordinal and uses its percentage for both the WebView
     * zoom and the label; for example, a constant whose percentage is 120 zooms the sample to 120
     * and shows "120%".
     */
    private void setTextSizeDisplay() {
        int value = seekBar.getProgress();
        ContentTextSize sizeAsEnum = ContentTextSize.values()[value];

        viewTextSize.getSettings().setTextZoom(sizeAsEnum.getTextPercentage());

        percentage.setText(sizeAsEnum.getTextPercentage() + "%");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_size);
        // Fills the whole window instead of the default dialog size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        viewTextSize = (WebView) findViewById(R.id.text_display);
        // A fully transparent WebView background lets the dialog's own background show behind the
        // sample.
        viewTextSize.setBackgroundColor(0x00000000);

        String sampleText = getContext().getResources().getString(R.string.sample_zoom_text);

        // In dark mode the sample text is styled white so it stays readable on the dark
        // background.
        if (OSSupportUtil.isDarkModeEnabled(getContext().getResources())) {
            viewTextSize.loadDataWithBaseURL(null, "<span style='color:white;width:100%;height:100%;text-align:center;vertical-align:middle' >" + sampleText + "</span>", "text/html", "utf-8", null);
        } else {
            viewTextSize.loadDataWithBaseURL(null, "<span style='width:100%;height:100%;text-align:center;vertical-align:middle' >" + sampleText + "</span>", "text/html", "utf-8", null);
        }

        done = (Button) findViewById(R.id.done);
        reset = (Button) findViewById(R.id.reset);
        seekBar = (SeekBar) findViewById(R.id.size_values);
        percentage = (TextView) findViewById(R.id.percentage_display);

        // Starts at the stored size; setMax makes the last position the last constant, so every
        // position is a valid ordinal.
        seekBar.setProgress(UtdApplication.getContentTextSize().ordinal());
        seekBar.setMax(ContentTextSize.values().length - 1);

        // The listener is attached only below, so this direct call draws the first preview.
        setTextSizeDisplay();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextSizeDisplay();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //NoOp
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //NoOp
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndClose();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the bar fires the listener, which redraws the preview; nothing is saved
                // until Done is pressed.
                seekBar.setProgress(ContentTextSize.M.ordinal());
            }
        });
    }

    public void saveAndClose() {
        saveTextSize();
        dismiss();
    }

    /**
     * Converts the current position to its constant and hands it to the application.
     */
    public void saveTextSize() {
        int seekPosition = seekBar.getProgress();
        ContentTextSize sizeAsEnum = ContentTextSize.values()[seekPosition];

        application.setContentTextSize(sizeAsEnum);
    }
}
