/*
 * Shows an air-quality device's current readings, local weather and a 24-hour column chart for one
 * selected metric. initValue creates the presenter, reads the "air" and "off" intent extras, and
 * asks for the device data and the weather. The presenter answers through onGetWenduShow and
 * onGetWeather. onGetWenduShow fills the reading labels, stores the seven hourly series and opens
 * on the temperature chart. Tapping a tile calls setSelect, which highlights that tile and resets
 * the other six, then configureColorfulColumnChart turns that tile's stored series into a colored
 * chart. setClick and both callbacks use the views bound in initView, so initView must run first.
 */
package com.norrono.smarthome.device;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.commonutils.StatusBarUtil;
import com.norrono.smarthome.commonutils.StatusBarUtilToo;
import com.norrono.smarthome.device.model.Keyvalue;
import com.norrono.smarthome.device.model.WenduShow;
import com.norrono.smarthome.device.presenter.WenduShowContract;
import com.norrono.smarthome.device.presenter.WenduShowPresenter;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.util.DateUtils;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger.AAChartModel;
import com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger.AAChartView;
import com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger.AASeriesElement;

import java.util.ArrayList;
import java.util.List;

public class WenduShowActivityV2 extends BaseHomeActivity implements WenduShowContract.View, View.OnClickListener {
    private FrameLayout icon_back;

    /**
     * Labels for the latest readings, filled in onGetWenduShow; pm1 shows the pm100 field of the
     * response.
     */
    private TextView wendu, pm25, tvoc, shidu, pm10, er, aqi, pm1;
    /**
     * The seven clickable metric tiles. setSelect casts each one to LinearLayout, so in the layout
     * each must be a LinearLayout.
     */
    private View pm251, pm11, wendu1, pm101, er1, shidu1, tvoc1;
    private ImageView wendu_img, pm10_img, shidu_img, pm1_img, pm25_img, tvoc_img, er_img;
    private TextView wendu_show, pm25_show, tvoc_show, shidu_show, pm10_show, er_show, pm1_show, tv_my_machine_temp;
    private AAChartView aaChartView;
    String code;
    String name;
    private WenduShowPresenter mPresenter;
    private TextView tv_weather;
    private ImageView im_weather;
    private TextView tv_wind;

    /**
     * Hourly series for each metric. onGetWenduShow replaces them and onClick reads them. They
     * start empty, so a tile tapped before data arrives draws 24 zero columns.
     */
    public List<Keyvalue> temperatureList = new ArrayList<>();
    public List<Keyvalue> humidityList = new ArrayList<>();
    public List<Keyvalue> hchoList = new ArrayList<>();
    public List<Keyvalue> tvocList = new ArrayList<>();
    public List<Keyvalue> pm10List = new ArrayList<>();
    public List<Keyvalue> pm25List = new ArrayList<>();
    /**
     * Feeds the PM1.0 chart (tile pm11), not a PM10 chart.
     */
    public List<Keyvalue> pm100List = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Device id from the "air" extra, 0 if the extra is missing, passed to the presenter's
     * getWenduShow.
     */
    int id;
    /**
     * From the "off" extra, default false. When true, the reading labels are left untouched, but
     * the series are still stored and charted.
     */
    boolean off;//是否离线

    @Override
    public void onGetWenduShow(WenduShow wenduShow) {
        // Readings are set as text without conversion; only temperature and humidity get a unit
        // suffix.
        if (!off) {
            wendu.setText(wenduShow.temperature + "℃");
            pm25.setText(wenduShow.pm25);
            tvoc.setText(wenduShow.tvoc);
            shidu.setText(wenduShow.humidity + "%");
            pm10.setText(wenduShow.pm10);
            er.setText(wenduShow.hcho);
            aqi.setText(wenduShow.aqi);
            pm1.setText(wenduShow.pm100);
        }
        // The lists are taken by reference from the response and may be null.
        // configureColorfulColumnChart treats a null list as having no points, so every hour draws
        // as 0.
        temperatureList = wenduShow.temperatureList;
        humidityList = wenduShow.humidityList;
        hchoList = wenduShow.hchoList;
        tvocList = wenduShow.tvocList;
        pm10List = wenduShow.pm10List;
        pm25List = wenduShow.pm25List;
        pm100List = wenduShow.pm100List;
        // Highlights the temperature tile so the selected tile matches the chart drawn next. This
        // also resets any tile the user picked before a refresh.
        setSelect(wendu1, pm251, tvoc1, shidu1, pm11, er1, pm101);
        aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时温度走势(°C)", "温度", wenduShow.temperatureList));

    }

    /**
     * Builds a column chart covering the last 24 hours. It matches each hour from
     * DateUtils.getLast24Hour to a point in list, uses 0 where no point matches, and colors each
     * column by thresholds picked by the keyword found in type (temperature, humidity, PM2.5,
     * PM10, PM1.0, formaldehyde or TVOC). The label and color arrays hold exactly 24 entries, so
     * getLast24Hour must return no more than 24 strings.
     */
    AAChartModel configureColorfulColumnChart(String type, String masterName, List<Keyvalue> list) {
        List<String> categories = DateUtils.getLast24Hour();
        String[] strings = new String[24];
        for (int i = 0; i < categories.size(); i++) {
            // Takes the two-digit hour at indexes 11 and 12 (as in a "yyyy-MM-dd HH" layout) and
            // drops a leading zero. For example, hour "09" becomes label "9" and "14" stays "14".
            if (categories.get(i).substring(11, 12).equals("0")) {
                strings[i] = categories.get(i).substring(12, 13);
            } else {
                strings[i] = categories.get(i).substring(11, 13);
            }
        }
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            boolean isEqual = false;
            // An hour matches a point when the first 13 characters (date plus hour) are equal. The
            // break keeps only the first point for that hour. Keys shorter than 13 characters
            // throw StringIndexOutOfBoundsException, and a non-numeric value throws
            // NumberFormatException.
            for (int j = 0; list != null && j < list.size(); j++) {
                if (categories.get(i).substring(0, 13).equals(list.get(j).key.substring(0, 13))) {
                    // values grows by exactly one element per hour, so index i is always the
                    // current end and add(i, …) appends in category order.
                    values.add(i, Float.valueOf(list.get(j).value));
                    isEqual = true;
                    break;
                }
            }
            // Hours with no data are plotted as 0, and they still get the color of the lowest
            // band.
            if (!isEqual) {
                values.add(i, Float.valueOf("0"));
            }
        }
        // Holds one color per column, used by colorsTheme together with colorByPoint. If type
        // matches none of the keywords, every entry stays null.
        String[] s = new String[24];
        for (int i = 0; i < values.size(); i++) {
            float dvalue = (float) values.get(i);
            // Each title contains exactly one of the checked keywords ("PM1.0" does not contain
            // "PM10" and vice versa), so only one block assigns colors. Temperature bands are ≤17,
            // ≤24, ≤37 and above. For example, 20.5 falls in the second band and gets "#80E6AB".
            if (type.contains("温度")) {
                if (dvalue <= Float.valueOf("17")) {
                    s[i] = "#91C1F5";
                } else if (dvalue > Float.valueOf("17") && dvalue <= Float.valueOf("24")) {
                    s[i] = "#80E6AB";
                } else if (dvalue > Float.valueOf("24") && dvalue <= Float.valueOf("37")) {
                    s[i] = "#FFBC86";
                } else {
                    s[i] = "#EA6464";
                }
            }
            // Humidity bands are ≤40, ≤70 and ≤100. A value above 100 matches no branch and leaves
            // its color entry null.
            if (type.contains("湿度")) {
                if (dvalue <= Float.valueOf("40")) {
                    s[i] = "#91C1F5";
                } else if (dvalue > Float.valueOf("40") && dvalue <= Float.valueOf("70")) {
                    s[i] = "#80E6AB";
                } else if (dvalue > Float.valueOf("70") && dvalue <= Float.valueOf("100")) {
                    s[i] = "#FFBC86";
                }
            }
            // PM2.5 bands in μg/m3 are ≤35, ≤75, ≤115, ≤150, ≤250 and above. For example, 80 gets
            // "#FF9F34".
            if (type.contains("PM2.5")) {
                if (dvalue <= Float.valueOf("35")) {
                    s[i] = "#3AC072";
                } else if (dvalue > Float.valueOf("35") && dvalue <= Float.valueOf("75")) {
                    s[i] = "#FFE037";
                } else if (dvalue > Float.valueOf("75") && dvalue <= Float.valueOf("115")) {
                    s[i] = "#FF9F34";
                } else if (dvalue > Float.valueOf("115") && dvalue <= Float.valueOf("150")) {
                    s[i] = "#FF6040";
                } else if (dvalue > Float.valueOf("150") && dvalue <= Float.valueOf("250")) {
                    s[i] = "#B26EDF";
                } else {
                    s[i] = "#84120A";
                }
            }
            // PM10 uses wider bands: ≤50, ≤150, ≤250, ≤350, ≤420 and above.
            if (type.contains("PM10")) {
                if (dvalue <= Float.valueOf("50")) {
                    s[i] = "#3AC072";
                } else if (dvalue > Float.valueOf("50") && dvalue <= Float.valueOf("150")) {
                    s[i] = "#FFE037";
                } else if (dvalue > Float.valueOf("150") && dvalue <= Float.valueOf("250")) {
                    s[i] = "#FF9F34";
                } else if (dvalue > Float.valueOf("250") && dvalue <= Float.valueOf("350")) {
                    s[i] = "#FF6040";
                } else if (dvalue > Float.valueOf("350") && dvalue <= Float.valueOf("420")) {
                    s[i] = "#B26EDF";
                } else {
                    s[i] = "#84120A";
                }
            }
            // PM1.0 reuses the PM2.5 thresholds and colors.
            if (type.contains("PM1.0")) {
                if (dvalue <= Float.valueOf("35")) {
                    s[i] = "#3AC072";
                } else if (dvalue > Float.valueOf("35") && dvalue <= Float.valueOf("75")) {
                    s[i] = "#FFE037";
                } else if (dvalue > Float.valueOf("75") && dvalue <= Float.valueOf("115")) {
                    s[i] = "#FF9F34";
                } else if (dvalue > Float.valueOf("115") && dvalue <= Float.valueOf("150")) {
                    s[i] = "#FF6040";
                } else if (dvalue > Float.valueOf("150") && dvalue <= Float.valueOf("250")) {
                    s[i] = "#B26EDF";
                } else {
                    s[i] = "#84120A";
                }
            }
            // Formaldehyde bands in mg/m3 are ≤0.08, ≤0.1, ≤0.5, ≤0.6 and above 0.6. No band uses
            // "#FF9F34".
            if (type.contains("甲醛")) {
                if (dvalue <= Float.valueOf("0.08")) {
                    s[i] = "#3AC072";
                } else if (dvalue > Float.valueOf("0.08") && dvalue <= Float.valueOf("0.1")) {
                    s[i] = "#FFE037";
                } else if (dvalue > Float.valueOf("0.1") && dvalue <= Float.valueOf("0.5")) {
                    s[i] = "#FF6040";
                } else if (dvalue > Float.valueOf("0.5") && dvalue <= Float.valueOf("0.6")) {
                    s[i] = "#B26EDF";
                } else if (dvalue > Float.valueOf("0.6")) {
                    s[i] = "#84120A";
                }
            }
            // TVOC has three bands: ≤0.5, ≤0.6, and everything above. For example, 0.55 gets
            // "#FFE037".
            if (type.contains("TVOC")) {
                if (dvalue <= Float.valueOf("0.5")) {
                    s[i] = "#3AC072";
                } else if (dvalue > Float.valueOf("0.5") && dvalue <= Float.valueOf("0.6")) {
                    s[i] = "#FFE037";
                } else {
                    s[i] = "#FF6040";
                }
            }

        }
        // A single series with colorByPoint makes column i take color s[i] from colorsTheme. Touch
        // events are off, and the y-axis title is blank.
        return new AAChartModel()
                .chartType("column") //图表类型
                .categories(strings)//表格的x轴
                .title(type) //标题
                .yAxisTitle("")
                .touchEventEnabled(false)
                .colorsTheme(s)
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name(masterName)
                                .data(values.toArray())
                                .colorByPoint(true),
                });
    }

    @Override
    public void initView() {
        // Makes the status bar translucent and sets its text color before any view lookups.
        StatusBarUtil.setTranslucent(this);
        StatusBarUtilToo.setStatusTextColor(false, this);
        icon_back = findViewById(R.id.icon_back);
        wendu = findViewById(R.id.wendu);
        pm25 = findViewById(R.id.pm25);
        tvoc = findViewById(R.id.tvoc);
        shidu = findViewById(R.id.shidu);
        pm10 = findViewById(R.id.pm10);
        er = findViewById(R.id.er);
        aqi = findViewById(R.id.aqi);
        pm1 = findViewById(R.id.pm1);
        wendu1 = findViewById(R.id.wendu1);
        pm251 = findViewById(R.id.pm251);
        shidu1 = findViewById(R.id.shidu1);
        pm101 = findViewById(R.id.pm101);
        pm11 = findViewById(R.id.pm11);
        tvoc1 = findViewById(R.id.tvoc1);
        er1 = findViewById(R.id.er1);
        wendu_img = findViewById(R.id.wendu_img);
        pm25_img = findViewById(R.id.pm25_img);
        tvoc_img = findViewById(R.id.tvoc_img);
        shidu_img = findViewById(R.id.shidu_img);
        pm10_img = findViewById(R.id.pm10_img);
        er_img = findViewById(R.id.er_img);
        pm1_img = findViewById(R.id.pm1_img);
        wendu_show = findViewById(R.id.wendu_show);
        pm25_show = findViewById(R.id.pm25_show);
        tvoc_show = findViewById(R.id.tvoc_show);
        shidu_show = findViewById(R.id.shidu_show);
        pm10_show = findViewById(R.id.pm10_show);
        er_show = findViewById(R.id.er_show);
        pm1_show = findViewById(R.id.pm1_show);
        tv_weather = findViewById(R.id.tv_weather);
        im_weather = findViewById(R.id.im_weather);
        tv_wind = findViewById(R.id.tv_wind);
        tv_my_machine_temp = findViewById(R.id.tv_my_machine_temp);
        // The chart view used by onGetWenduShow and onClick. It must be bound before data arrives
        // or before a tile is tapped.
        aaChartView = findViewById(R.id.AAChartView);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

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
    public int addContentView() {
        // The layout that supplies every view id looked up in initView.
        return R.layout.activity_wendu_show_v2;
    }

    @Override
    public void initValue() {
        mPresenter = new WenduShowPresenter();
        // Attaches this activity as the view before any request, so the presenter has somewhere to
        // deliver onGetWenduShow and onGetWeather.
        mPresenter.attachView(getModel(), this);
        id = getIntent().getIntExtra("air", 0);
        off = getIntent().getBooleanExtra("off", false);
        mPresenter.getWenduShow(getContext(), id);
        // The weather request uses the "code" and "area" values stored in shared preferences, not
        // anything from the intent.
        mPresenter.getWeather(getContext(), SharePrefrenceUtil.getString(getContext(), "code"), SharePrefrenceUtil.getString(getContext(), "area"));
        // Listeners are registered only after the views exist and the requests are sent. A tap
        // before data arrives charts the empty initial lists.
        setClick();
    }

    @Override
    public void onGetWeather(WeatherInfo weatherInfo) {
        // A null result leaves all weather views unchanged.
        if (weatherInfo != null) {
            tv_weather.setText(weatherInfo.weather);
            if (!TextUtils.isEmpty(weatherInfo.weather)) {
                // The first keyword that matches wins, in the order rain, cloud, overcast, fog,
                // haze, clear. For example, "多云转晴" shows the cloud icon because 云 is checked
                // before 晴. If nothing matches, the icon keeps whatever it had.
                if (weatherInfo.weather.contains("雨")) {
                    im_weather.setImageResource(R.mipmap.air_yu);
                } else if (weatherInfo.weather.contains("云")) {
                    im_weather.setImageResource(R.mipmap.air_duoyun);
                } else if (weatherInfo.weather.contains("阴")) {
                    im_weather.setImageResource(R.mipmap.air_yin);
                } else if (weatherInfo.weather.contains("雾")) {
                    im_weather.setImageResource(R.mipmap.air_wu);
                } else if (weatherInfo.weather.contains("霾")) {
                    im_weather.setImageResource(R.mipmap.air_mai);
                } else if (weatherInfo.weather.contains("晴")) {
                    im_weather.setImageResource(R.mipmap.air_qing);
                }
            }
            tv_my_machine_temp.setText(weatherInfo.temperature + "℃");
            // Builds the wind text as direction + "风" + power, for example 东 and 3级 give "东风3级".
            tv_wind.setText(weatherInfo.winddirection + "风" + weatherInfo.windpower);
        }
    }

    /**
     * Registers the back button and the seven metric tiles. Taps on a tile's children reach the
     * tile only if those children do not handle clicks themselves.
     */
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
    public void onClick(View v) {
        // Each tile case first highlights its tile, passing the other six as the ones to reset,
        // then redraws from the series stored by the last onGetWenduShow. The title string also
        // selects the color thresholds inside configureColorfulColumnChart.
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.wendu1:
                setSelect(wendu1, pm251, tvoc1, shidu1, pm11, er1, pm101);
                aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时温度走势(°C)", "温度", temperatureList));
                break;
            case R.id.pm251:
                setSelect(pm251, shidu1, wendu1, tvoc1, pm11, er1, pm101);
                aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时空气质量PM2.5走势(μg/m3)", "PM2.5", pm25List));
                break;
            case R.id.tvoc1:
                setSelect(tvoc1, shidu1, wendu1, pm251, pm11, er1, pm101);
                aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时空气质量TVOC走势(mg/m3)", "TVOC", tvocList));
                break;
            case R.id.shidu1:
                setSelect(shidu1, wendu1, pm251, tvoc1, pm11, er1, pm101);
                aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时湿度走势(%)", "湿度", humidityList));
                break;
            // The PM1.0 tile draws pm100List, the same series whose current value appears in the
            // pm1 label.
            case R.id.pm11:
                setSelect(pm11, shidu1, wendu1, pm251, tvoc1, er1, pm101);
                aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时空气质量PM1.0走势(μg/m3)", "PM1.0", pm100List));
                break;
            case R.id.pm101:
                setSelect(pm101, shidu1, wendu1, pm251, tvoc1, pm11, er1);
                aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时空气质量PM10走势(μg/m3)", "PM10", pm10List));
                break;
            case R.id.er1:
                setSelect(er1, shidu1, wendu1, pm251, tvoc1, pm11, pm101);
                aaChartView.aa_drawChartWithChartModel(configureColorfulColumnChart("24小时空气质量甲醛走势(mg/m3)", "甲醛", hchoList));
                break;
        }
    }

    /**
     * Swaps in the highlighted icon, chosen by the view's id. The three PM icons share pm_s, and
     * an ImageView with any other id is left unchanged.
     */
    private void setSelectImg(ImageView imageView) {
        if (imageView.getId() == R.id.wendu_img) {
            imageView.setImageResource(R.mipmap.wendu_s);
        }
        if (imageView.getId() == R.id.pm10_img) {
            imageView.setImageResource(R.mipmap.pm_s);
        }
        if (imageView.getId() == R.id.shidu_img) {
            imageView.setImageResource(R.mipmap.shidu_s);
        }
        if (imageView.getId() == R.id.pm1_img) {
            imageView.setImageResource(R.mipmap.pm_s);
        }
        if (imageView.getId() == R.id.tvoc_img) {
            imageView.setImageResource(R.mipmap.tvoc_s);
        }
        if (imageView.getId() == R.id.pm25_img) {
            imageView.setImageResource(R.mipmap.pm_s);
        }
        if (imageView.getId() == R.id.er_img) {
            imageView.setImageResource(R.mipmap.jiaquan_s);
        }
    }

    /**
     * The reverse of setSelectImg, restoring the normal icons with the same id-to-icon mapping.
     */
    private void setNormalImg(ImageView imageView) {
        if (imageView.getId() == R.id.wendu_img) {
            imageView.setImageResource(R.mipmap.wendu_n);
        }
        if (imageView.getId() == R.id.pm10_img) {
            imageView.setImageResource(R.mipmap.pm_n);
        }
        if (imageView.getId() == R.id.shidu_img) {
            imageView.setImageResource(R.mipmap.shidu_n);
        }
        if (imageView.getId() == R.id.pm1_img) {
            imageView.setImageResource(R.mipmap.pm_n);
        }
        if (imageView.getId() == R.id.tvoc_img) {
            imageView.setImageResource(R.mipmap.tvoc_n);
        }
        if (imageView.getId() == R.id.pm25_img) {
            imageView.setImageResource(R.mipmap.pm_n);
        }
        if (imageView.getId() == R.id.er_img) {
            imageView.setImageResource(R.mipmap.jiaquan_n);
        }
    }


    /**
     * Highlights view and resets view1 to view6. Every argument must be a LinearLayout, or the
     * cast throws ClassCastException. Only two levels are visited: direct TextView children, and
     * TextView or ImageView children of nested LinearLayouts. Deeper views keep their colors.
     * Callers must pass all seven tiles, each exactly once, or a stale highlight can remain.
     */
    private void setSelect(View view, View view1, View view2, View view3, View view4, View view5, View view6) {
        // The chosen tile gets the highlight background, and every text at both levels turns
        // "#1E9A76".
        view.setBackgroundResource(R.drawable.air_item_bg);
        LinearLayout wenduLayout = (LinearLayout) view;
        for (int a = 0; a < wenduLayout.getChildCount(); a++) {
            View childView = wenduLayout.getChildAt(a);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(Color.parseColor("#1E9A76"));
            }
            if (childView instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) childView;
                for (int b = 0; b < l.getChildCount(); b++) {
                    View childView2 = l.getChildAt(b);
                    if (childView2 instanceof TextView) {
                        TextView textView = (TextView) childView2;
                        textView.setTextColor(Color.parseColor("#1E9A76"));
                    }
                    if (childView2 instanceof ImageView) {
                        ImageView imageView = (ImageView) childView2;
                        setSelectImg(imageView);
                    }
                }
            }
        }
        // Resource id 0 removes the background. Direct texts go to "#222222" and nested texts to
        // "#888888", giving the dimmer second-level text seen on unselected tiles.
        view1.setBackgroundResource(0);
        LinearLayout wenduLayout1 = (LinearLayout) view1;
        for (int a = 0; a < wenduLayout1.getChildCount(); a++) {
            View childView = wenduLayout1.getChildAt(a);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(Color.parseColor("#222222"));
            }
            if (childView instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) childView;
                for (int b = 0; b < l.getChildCount(); b++) {
                    View childView2 = l.getChildAt(b);
                    if (childView2 instanceof TextView) {
                        TextView textView = (TextView) childView2;
                        textView.setTextColor(Color.parseColor("#888888"));
                    }
                    if (childView2 instanceof ImageView) {
                        ImageView imageView = (ImageView) childView2;
                        setNormalImg(imageView);
                    }
                }
            }
        }
        view2.setBackgroundResource(0);
        LinearLayout wenduLayout2 = (LinearLayout) view2;
        for (int a = 0; a < wenduLayout2.getChildCount(); a++) {
            View childView = wenduLayout2.getChildAt(a);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(Color.parseColor("#222222"));
            }
            if (childView instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) childView;
                for (int b = 0; b < l.getChildCount(); b++) {
                    View childView2 = l.getChildAt(b);
                    if (childView2 instanceof TextView) {
                        TextView textView = (TextView) childView2;
                        textView.setTextColor(Color.parseColor("#888888"));
                    }
                    if (childView2 instanceof ImageView) {
                        ImageView imageView = (ImageView) childView2;
                        setNormalImg(imageView);
                    }
                }
            }
        }
        view3.setBackgroundResource(0);
        LinearLayout wenduLayout3 = (LinearLayout) view3;
        for (int a = 0; a < wenduLayout3.getChildCount(); a++) {
            View childView = wenduLayout3.getChildAt(a);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(Color.parseColor("#222222"));
            }
            if (childView instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) childView;
                for (int b = 0; b < l.getChildCount(); b++) {
                    View childView2 = l.getChildAt(b);
                    if (childView2 instanceof TextView) {
                        TextView textView = (TextView) childView2;
                        textView.setTextColor(Color.parseColor("#888888"));
                    }
                    if (childView2 instanceof ImageView) {
                        ImageView imageView = (ImageView) childView2;
                        setNormalImg(imageView);
                    }
                }
            }
        }
        view4.setBackgroundResource(0);
        LinearLayout wenduLayout4 = (LinearLayout) view4;
        for (int a = 0; a < wenduLayout4.getChildCount(); a++) {
            View childView = wenduLayout4.getChildAt(a);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(Color.parseColor("#222222"));
            }
            if (childView instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) childView;
                for (int b = 0; b < l.getChildCount(); b++) {
                    View childView2 = l.getChildAt(b);
                    if (childView2 instanceof TextView) {
                        TextView textView = (TextView) childView2;
                        textView.setTextColor(Color.parseColor("#888888"));
                    }
                    if (childView2 instanceof ImageView) {
                        ImageView imageView = (ImageView) childView2;
                        setNormalImg(imageView);
                    }
                }
            }
        }
        view5.setBackgroundResource(0);
        LinearLayout wenduLayout5 = (LinearLayout) view5;
        for (int a = 0; a < wenduLayout5.getChildCount(); a++) {
            View childView = wenduLayout5.getChildAt(a);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(Color.parseColor("#222222"));
            }
            if (childView instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) childView;
                for (int b = 0; b < l.getChildCount(); b++) {
                    View childView2 = l.getChildAt(b);
                    if (childView2 instanceof TextView) {
                        TextView textView = (TextView) childView2;
                        textView.setTextColor(Color.parseColor("#888888"));
                    }
                    if (childView2 instanceof ImageView) {
                        ImageView imageView = (ImageView) childView2;
                        setNormalImg(imageView);
                    }
                }
            }
        }
        // The last tile to reset. Adding a metric tile means adding a parameter here and updating
        // every setSelect call in onGetWenduShow and onClick.
        view6.setBackgroundResource(0);
        LinearLayout wenduLayout6 = (LinearLayout) view6;
        for (int a = 0; a < wenduLayout6.getChildCount(); a++) {
            View childView = wenduLayout6.getChildAt(a);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(Color.parseColor("#222222"));
            }
            if (childView instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) childView;
                for (int b = 0; b < l.getChildCount(); b++) {
                    View childView2 = l.getChildAt(b);
                    if (childView2 instanceof TextView) {
                        TextView textView = (TextView) childView2;
                        textView.setTextColor(Color.parseColor("#888888"));
                    }
                    if (childView2 instanceof ImageView) {
                        ImageView imageView = (ImageView) childView2;
                        setNormalImg(imageView);
                    }
                }
            }
        }
    }
}
