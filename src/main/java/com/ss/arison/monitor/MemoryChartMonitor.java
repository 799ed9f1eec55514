/*
 * Samples memory use every 500 ms on a Timer thread and plots it as a scrolling line chart. Each
 * sample goes through a Handler to that Handler's thread, which appends the point and rebuilds the
 * chart. Calling setFinishCallback makes later samples raise progress toward 0.1, scaling each
 * plotted value by (1 - progress), and fires the callback once that target is reached. Call start
 * first; pause and resume stop and restart sampling, and stop ends it.
 */
package com.ss.arison.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ss.common.Logger;
import com.ss.common.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 监测内存
 * 计算实时内存占用情况
 * 通过图表展示动态数据
 * memory chart;
 */
public class MemoryChartMonitor {
    private final long intervalMs = 500;

    private Context context;
    private LineChartView chartView;//真实数据显示区域
    private List<PointValue> memoryPoints = new ArrayList<>();
    private List<AxisValue> axisValues = new ArrayList<>();

    Timer timer = new Timer();
    /**
     * Becomes the progress target, so plotted values settle at 90% of the real percent.
     */
    private final float decayRate = 0.1F;
    private float progress = 0f;
    private int sampleCount;
    private MemoryListener sampleListener;
    private FinishCallback finishCallback;
    private float target = 0f;

    public int lineColor = Color.RED;


    /**
     * With no Looper argument, the Handler binds to the Looper of the thread that builds the
     * monitor, and that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    String text = msg.obj.toString();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    break;
                // 0x65 marks a sample; any other code, such as the 3 used for errors, carries text
                // that is shown as a Toast.
                case 0x65:
                    // sampleCount is touched only here and in resetChart, so x values count up by
                    // one from 0 after each start.
                    addDataPoint(sampleCount++, (float) msg.obj);
                    break;
            }
        }

    };

    /**
     * add a data point;
     */
    private void addDataPoint(int x, float y) {
        memoryPoints.add(new PointValue(x, y));
        axisValues.add(new AxisValue(x));
        int win = 60;
        // This keeps a window of 61 points: x values 0 to 60 are all kept, and adding x=61 makes
        // 62 points, so the oldest is dropped to return to 61.
        if (x > win) {
            memoryPoints.remove(0);
            axisValues.remove(0);
        }

        Line line = new Line(memoryPoints).setColor(lineColor).setCubic(true).setFilled(true).setHasPoints(false);

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        // Text color 0 is transparent, so the x axis shows grid lines but no labels.
        Axis axisX = new Axis(axisValues).setTextColor(0).setHasLines(true).setLineColor(lineColor).setTextSize(6).setMaxLabelChars(2);
        Axis axisY = new Axis().setHasLines(true).setTextColor(lineColor).setLineColor(lineColor).setTextSize(8).setMaxLabelChars(3);

        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisYLeft(axisY);
        chartView.setLineChartData(lineChartData);
    }

    private void resetChart() {
        sampleCount = 0;
        chartView.setInteractive(false);
    }

    private void startSampling() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Logger.d("AllPluginPass", "run");
                Message msg = Message.obtain();
                try {
                    // Used memory is total minus the available memory, as passed to the percent
                    // call below.
                    long availableMemory = MemoryUtils.getAvailableMemory(context);
                    long totalMemory = MemoryUtils.getTotalMemory();
                    float percent = MemoryUtils.getMemoryUsagePercent(totalMemory - availableMemory);

                    // While no finish callback has been set, target stays 0, progress stays 0 and
                    // the raw percent is plotted.
                    if (progress < target) {
                        // The random step is divided by 2500; for example, a step of 10 adds
                        // 0.004.
                        progress += (RandomUtils.random(20, 5) / 2500f);
                    } else {
                        if (finishCallback != null) {
                            finishCallback.onFinish();
                            // Clearing the callback means it fires only once, even though progress
                            // stays at or above target.
                            finishCallback = null;
                        }
                    }

                    if (sampleListener != null)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sampleListener.onSample(totalMemory, availableMemory, percent);
                            }
                        });

                    // For example, 50% used with progress at 0.1 plots 45.
                    msg.obj = percent * (1f - progress);
                    msg.what = 0x65;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = 3;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                }
            }
        };
        // A cancelled Timer rejects schedule with IllegalStateException, so after pause or stop
        // the catch replaces it with a new Timer and schedules again.
        try {
            timer.schedule(task, 0, intervalMs);
        } catch (Exception e) {
            e.printStackTrace();
            timer.cancel();
            timer = new Timer();
            timer.schedule(task, 0, intervalMs);
        }

    }

    public MemoryChartMonitor(Context context, LineChartView chartView) {
        this.context = context;
        this.chartView = chartView;
    }

    public void start() {
        Logger.d("AllPluginPass", "onCreate");
        resetChart();
        startSampling();
    }

    public interface MemoryListener {
        void onSample(long total, long memory, float percent);
    }

    public void setSampleListener(MemoryListener listener) {
        sampleListener = listener;
    }

    public void setFinishCallback(FinishCallback callback) {
        target = decayRate;
        finishCallback = callback;
    }

    public interface FinishCallback {
        void onFinish();
    }

    public void resume() {
        Logger.d("AllPluginPass", "resume");
        startSampling();
    }

    public void pause() {
        Logger.d("AllPluginPass", "pause");
        timer.cancel();
    }

    public void stop() {
        timer.cancel();
    }

}
