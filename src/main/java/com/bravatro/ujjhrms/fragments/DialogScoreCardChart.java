/*
 * Draws the scores of the service that ScoreCardFragment selected as a bar chart, reading the
 * static HelperStatics.SelectedScoreModel when the view is built. onCreateView wires the close
 * button and hands the view to showScores. showScores sets up the chart's axes, then turns each
 * question into an x label, a bar when its score parses, and one line of question text.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.ScoreCardSevicesModel;
import com.bravatro.ujjhrms.models.ScoreListModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Score of one service (HelperStatics.SelectedScoreModel, set by ScoreCardFragment before show):
 * the average of each of its questions as a bar (labelled Q1, Q2 ...; scale 0 to 5), the questions
 * written out below, and a close button.
 */
public class DialogScoreCardChart extends DialogFragment {

    /**
     * Set by newInstance or, failing that, by onAttach.
     */
    private Context context;

    /**
     * The context lives in a field, as in the other dialogs; an instance the system recreates
     * falls back to the activity it is attached to.
     */
    public static DialogScoreCardChart newInstance(Context con) {
        DialogScoreCardChart f = new DialogScoreCardChart();
        f.context = con;
        return f;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (context == null) {
            context = ctx;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_score_chart, container, false);
        view.findViewById(R.id.scChartCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The model is read only here, so a later change to it shows only when the view is built
        // again.
        showScores(view, HelperStatics.SelectedScoreModel);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A chart has no natural width, so the dialog takes the screen's width.
        Window w = getDialog() != null ? getDialog().getWindow() : null;
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void showScores(View view, ScoreCardSevicesModel service) {
        TextView title = (TextView) view.findViewById(R.id.scChartTitle);
        TextView avg = (TextView) view.findViewById(R.id.scChartAvg);
        TextView questions = (TextView) view.findViewById(R.id.scChartQuestions);
        BarChart chart = (BarChart) view.findViewById(R.id.scBarChart);
        // An empty description removes the chart's caption text.
        chart.setDescription("");
        chart.setNoDataText(getString(R.string.no_data_available));
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Only the left axis is drawn, fixed from 0 to 5, so bar heights use the same scale for
        // every service.
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setAxisMinValue(0f);
        chart.getAxisLeft().setAxisMaxValue(5f);
        if (MainActivity.tf != null) {
            chart.getXAxis().setTypeface(MainActivity.tf);
            chart.getAxisLeft().setTypeface(MainActivity.tf);
        }

        // Without a selected service the title and the average keep their layout text. The chart
        // gets no data and shows its no-data text.
        if (service == null) {
            questions.setText(R.string.no_data_available);
            return;
        }
        title.setText(HelperStatics.isHindi ? service.getService_name_hi() : service.getService_name_en());
        // The average is written as the model gives it, through scchart_avg_fmt.
        avg.setText(getString(R.string.scchart_avg_fmt, service.getAvgscore()));

        List<ScoreListModel> scores = service.getServiceScore();
        ArrayList<BarEntry> bars = new ArrayList<>();
        ArrayList<String> xLabels = new ArrayList<>();
        StringBuilder qText = new StringBuilder();
        for (int i = 0; scores != null && i < scores.size(); i++) {
            ScoreListModel q = scores.get(i);
            // The label is added even when the score does not parse, so bar i stays question i.
            xLabels.add(getString(R.string.scchart_q_label, i + 1));
            try {
                // The second argument of BarEntry is the x index i, which matches xLabels.
                // Example: scores "4.46", "n/a" and "3" give labels Q1 to Q3 and bars at 0 and 2,
                // so Q2 keeps an empty slot.
                bars.add(new BarEntry(Float.valueOf(q.getAvgscore()), i));
            } catch (NumberFormatException e) {
                // No bar for this question.
            }
            if (qText.length() > 0) {
                qText.append('\n');
            }
            // A score that does not parse still appears here as its raw string.
            qText.append(getString(R.string.scchart_question_row_fmt, i + 1,
                    HelperStatics.isHindi ? q.getQue_descr_hi() : q.getQue_descr_en(), q.getAvgscore()));
        }
        // A null or empty score list leaves the chart without data, so it shows its no-data text.
        if (xLabels.isEmpty()) {
            questions.setText(R.string.no_data_available);
            return;
        }
        questions.setText(qText);

        BarDataSet set = new BarDataSet(bars, getString(R.string.scchart_dataset));
        // Half of each bar's slot is left as space between the bars.
        set.setBarSpacePercent(50f);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                    ViewPortHandler viewPortHandler) {
                // Value labels carry one decimal: 4.46 is drawn as 4.5.
                return String.format(java.util.Locale.ROOT, "%.1f", value);
            }
        });
        chart.setData(new BarData(xLabels, set));
        // Redraws the chart with the new data.
        chart.invalidate();
    }
}
