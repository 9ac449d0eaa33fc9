/*
 * Shows one air-quality device's current readings and a line chart of one metric's history.
 * initValue reads the device id from the "air" intent extra and asks the presenter for data, and
 * the result arrives in onGetWenduShow. That method fills the text views, draws the temperature
 * chart and stores the seven history lists in fields. Tapping a metric tile redraws the chart from
 * the matching stored list, and the back icon closes the screen. Each chart pairs a dataset, in
 * which points sit at the index of the matching DateUtils.getCurDateLast label, with a renderer
 * whose y range is fitted to the list's values.
 */
package com.norrono.smarthome.device;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.Keyvalue;
import com.norrono.smarthome.device.model.WenduShow;
import com.norrono.smarthome.device.presenter.WenduShowContract;
import com.norrono.smarthome.device.presenter.WenduShowPresenter;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.util.DateUtils;
import com.norrono.smarthome.widget.TemperatureView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WenduShowActivity extends BaseHomeActivity implements
        WenduShowContract.View, View.OnClickListener {

    private FrameLayout icon_back;

    private TextView wendu, pm25, tvoc, shidu, pm10, er, aqi;

    private TextView pm1, jia;

    private View wendu1, pm251, shidu1, pm101, pm11, tvoc1, er1;

    private List<Keyvalue> jilu;

    /**
     * These lists are replaced wholesale in onGetWenduShow, so they hold null if the response omits
     * a list. The chart builders treat null the same as empty.
     */
    public  List<Keyvalue>  temperatureList = new ArrayList<>();
    public  List<Keyvalue>  humidityList = new ArrayList<>();
    public  List<Keyvalue>  hchoList = new ArrayList<>();
    public  List<Keyvalue>  tvocList = new ArrayList<>();
    public  List<Keyvalue>  pm10List = new ArrayList<>();
    public  List<Keyvalue>  pm25List = new ArrayList<>();
    public  List<Keyvalue>  pm100List = new ArrayList<>();

    /**
     * Holds the chart currently shown, and is replaced on every showChart_shijian call.
     */
    GraphicalView chartView_shijian;  //时间
    /**
     * Container that holds only the current chart, because showChart_shijian empties it before
     * adding a new one.
     */
    LinearLayout Dryerlishishuju_shijian;

    private WenduShowPresenter mPresenter;

    TemperatureView mTempView;
    /**
     * Device id taken from the "air" extra and passed to the presenter request.
     */
    int id;
    String code,name;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int addContentView() {
        return R.layout.activity_wendu_show;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        icon_back = findViewById(R.id.icon_back);

        wendu = findViewById(R.id.wendu);
        pm25 = findViewById(R.id.pm25);
        tvoc = findViewById(R.id.tvoc);
        shidu = findViewById(R.id.shidu);
        pm10 = findViewById(R.id.pm10);
        er = findViewById(R.id.er);
        aqi = findViewById(R.id.aqi);
        pm1 = findViewById(R.id.pm1);
        jia = findViewById(R.id.jia);

        wendu1 = findViewById(R.id.wendu1);
        pm251 = findViewById(R.id.pm251);
        shidu1 = findViewById(R.id.shidu1);
        pm101 = findViewById(R.id.pm101);
        pm11 = findViewById(R.id.pm11);
        tvoc1 = findViewById(R.id.tvoc1);
        er1 = findViewById(R.id.er1);

        mTempView = findViewById(R.id.temp_view);

        Dryerlishishuju_shijian = findViewById(R.id.Dryerlishishuju_shijian);
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initValue() {

        // The view is attached before the request so the presenter can call onGetWenduShow. If the
        // intent has no "air" extra, id is 0.
        mPresenter = new WenduShowPresenter();
        mPresenter.attachView(getModel(), this);
        id = getIntent().getIntExtra("air", 0);

        mPresenter.getWenduShow(getContext(), id);
        // Listeners are attached after the request is sent. A tap before data arrives charts the
        // initial empty lists, which gives a chart with no line.
        setClick();
    }

    public void setClick() {
        icon_back.setOnClickListener(this);
        wendu1.setOnClickListener(this);
        shidu1.setOnClickListener(this);
        pm11.setOnClickListener(this);
        pm101.setOnClickListener(this);
        pm251.setOnClickListener(this);
        tvoc1.setOnClickListener(this);
        er1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.wendu1:
                showChart_shijian("温度趋势图", "温度", temperatureList);
                break;
            case R.id.shidu1:
                showChart_shijian("湿度趋势图", "湿度", humidityList);
                break;
            // The PM1.0 tile charts pm100List, the same source whose current value onGetWenduShow
            // puts in pm1.
            case R.id.pm11:
                showChart_shijian("PM1.0趋势图", "PM1.0", pm100List);
                break;
            case R.id.pm101:
                showChart_shijian("PM10趋势图", "PM10", pm10List);
                break;
            case R.id.pm251:
                showChart_shijian("PM2.5趋势图", "PM2.5", pm25List);
                break;
            case R.id.tvoc1:
                showChart_shijian("TVOC趋势图", "TVOC", tvocList);
                break;
            case R.id.er1:
                showChart_shijian("甲醛趋势图", "甲醛", hchoList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetWenduShow(WenduShow wenduShow) {
        wendu.setText(wenduShow.temperature);
        pm25.setText(wenduShow.pm25);
        tvoc.setText(wenduShow.tvoc);
        shidu.setText(wenduShow.humidity);
        pm10.setText(wenduShow.pm10);
        // Both er and jia display the hcho reading.
        er.setText(wenduShow.hcho);
        aqi.setText(wenduShow.aqi);
        pm1.setText(wenduShow.pm100);
        jia.setText(wenduShow.hcho);

        // The first chart is drawn straight from the response list, so it does not depend on the
        // field assignments that follow.
        showChart_shijian("温度趋势图", "温度", wenduShow.temperatureList);

        this.temperatureList = wenduShow.temperatureList;
        this.humidityList = wenduShow.humidityList;
        this.hchoList = wenduShow.hchoList;
        this.tvocList = wenduShow.tvocList;
        this.pm10List = wenduShow.pm10List;
        this.pm25List = wenduShow.pm25List;
        this.pm100List = wenduShow.pm100List;

    }

    @Override
    public void onGetWeather(WeatherInfo weatherInfo) {

    }

    /**
     * The title becomes the series name shown in the legend, and text becomes the y-axis title.
     * Clearing the container first stops each tap from stacking another chart under the old one.
     */
    private void showChart_shijian(String title, String text, List<Keyvalue> mlist) {
        Dryerlishishuju_shijian.removeAllViews();
        chartView_shijian = ChartFactory.getLineChartView(this, getDataSet_shijian(title, mlist), getRenderer_shijian(text, mlist));
        Dryerlishishuju_shijian.addView(chartView_shijian);
    }

    private XYMultipleSeriesRenderer getRenderer_shijian(String text, List<Keyvalue> mlist) {

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // 设置图表的标题文字大小
        renderer.setChartTitleTextSize(20);
        // 设置图表的边距
        renderer.setMargins(new int[]{20, 80, 60, 60});
        // 设置坐标轴标题的文字大小
        renderer.setAxisTitleTextSize(25);
        //设置y轴的最小值和x轴的最小值
        renderer.setYAxisMin(0);
        renderer.setXAxisMin(0);
        //设置x轴的标题
        renderer.setXTitle("时间");
        //设置y轴的标题
        renderer.setYTitle(text);
        //启用背景颜色
        renderer.setApplyBackgroundColor(true);
        // 设置标签（即x轴和y轴的说明文字）的颜色
        renderer.setLabelsColor(0xff85848d);
        // 设置背景颜色
        renderer.setBackgroundColor(Color.WHITE);
        //用于设置是否显示轴的放大与缩小按钮
        renderer.setZoomButtonsVisible(false);
        //禁用缩放
        renderer.setZoomEnabled(false);
        renderer.setZoomInLimitX(7);
        //禁止在x轴或y轴上移动
        renderer.setPanEnabled(false);
        // 显示下方的标注
        renderer.setShowLegend(true);
        // 设置底部标注的高度
        renderer.setLegendHeight(80);
        // 设置整个标注的字体大小
        renderer.setLegendTextSize(30);
        // 设置XY轴上文字标签的颜色
        renderer.setXLabelsColor(Color.GRAY);
        renderer.setYLabelsColor(0, Color.GRAY);
        //设置标签的文字大小
        renderer.setLabelsTextSize(25);
        //设置x坐标轴上标签的对齐方式
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        //设置y坐标轴上标签的对齐方式
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        //设定坐标轴和数字格线显示
        renderer.setShowGrid(true);
        //设置坐标轴颜色
        renderer.setAxesColor(Color.GRAY);
        //设置网格的颜色
        renderer.setGridColor(Color.LTGRAY);
        //设置x轴显示的标签数
        renderer.setXLabels(0);
        // With no data the renderer gets no series renderer, and getDataSet_shijian returns no
        // series. The two series counts stay equal, which AChartEngine's chart factory requires.
        if (mlist == null || mlist.size() == 0) {
            return renderer;
        }

        //设置y轴的最大值
        float yMax = 0;
        // yMax starts at 0, so the axis top is never below 0. For values 3.5 and 7.2 the max is
        // 7.2; if every value is negative it stays 0.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).value > yMax) {
                yMax = mlist.get(i).value;
            }
        }
        renderer.setYAxisMax(yMax);
        //设置y轴的最小值
        float yMin = 0;
        // yMin also starts at 0, so 0 stays on the axis. For values -2 and 5 the range is -2 to 5,
        // and this replaces the earlier setYAxisMin(0) only when some value is negative.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).value < yMin) {
                yMin = mlist.get(i).value;
            }
        }
        renderer.setYAxisMin(yMin);

        //设置x轴的最大值
        List<String> labels = DateUtils.getCurDateLast();

        // mlist is non-null here, so the x maximum is always set at this point. For n labels the x
        // range is 0 to n−1; for example, 12 labels give 0 to 11.
        if (mlist != null || labels.size() > 0) {
            renderer.setXAxisMax(labels.size() - 1);
        }

        // setXLabels(0) above turns off numeric x labels, so these text labels are the only ones
        // drawn.
        for (int i = 0; i < labels.size(); i++) {
            renderer.addXTextLabel(i, labels.get(i));
        }

        //设置曲线上数据点的大小
        renderer.setPointSize(6);
        //设置边距区域的背景颜色
        renderer.setMarginsColor(Color.WHITE);
        //禁用点击
        renderer.setClickEnabled(false);

        // 曲线都以XYSeriesRenderer的形式保存在XYMultipleSeriesRenderer  添加曲线
        XYSeriesRenderer xyRenderer1 = new XYSeriesRenderer();
        // This single series renderer pairs with the single series built in getDataSet_shijian.
        xyRenderer1.setPointStyle(PointStyle.CIRCLE);
        //设置点的描边宽度
        xyRenderer1.setPointStrokeWidth(8);
        xyRenderer1.setColor(0xff00c8ff);
        // 每个点处不显示数据
        xyRenderer1.setDisplayChartValues(false);
        //文本显示字体大小
        xyRenderer1.setChartValuesTextSize(12);
        xyRenderer1.setFillPoints(true);
        // 设置线宽
        xyRenderer1.setLineWidth(3);
        // 把线加入绘制器中
        renderer.addSeriesRenderer(xyRenderer1);


        return renderer;
    }

    /**
     * Keeps only entries that DateUtils.isSameDay accepts, cuts each key down to two characters,
     * and plots each value at the index of the label equal to that short key. timeTitle names the
     * series.
     */
    private XYMultipleSeriesDataset getDataSet_shijian(String timeTitle, List<Keyvalue> mlist) {

        XYMultipleSeriesDataset series = new XYMultipleSeriesDataset();
        XYSeries temper_dataset = new XYSeries(timeTitle);
        if (mlist == null || mlist.size() == 0) {
            return series;
        }

        List<Keyvalue> datas = new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            // Each entry's key must parse with DateUtils.parseDate, because the full key is needed
            // for the day test before it is shortened.
            if (DateUtils.isSameDay(DateUtils.parseDate(mlist.get(i).key))) {
                Keyvalue keyvalue = new Keyvalue();
                // Characters at positions 11 and 12 must equal a label string exactly, or the
                // entry is dropped. A key shorter than 13 characters throws
                // StringIndexOutOfBoundsException.
                keyvalue.key = mlist.get(i).key.substring(11, 13);
                keyvalue.value = mlist.get(i).value;
                datas.add(keyvalue);
            }
        }

        List<String> labels = DateUtils.getCurDateLast();
        // For each label only the first matching entry is plotted, and labels with no match get no
        // point. For example, with three labels where only the second matches two entries worth 3
        // and 5, the series gets the single point (1, 3).
        for (int i = 0; i < labels.size(); i++) {
            for (int j = 0; j < datas.size(); j++) {
                if (labels.get(i).equals(datas.get(j).key)) {
                    temper_dataset.add(i, datas.get(j).value);
                    break;
                }
            }
        }
        series.addSeries(temper_dataset);

        return series;
    }

}
