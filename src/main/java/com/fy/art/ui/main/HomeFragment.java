/*
 * Builds a store's home screen: a carousel, the store's name, phone and photo, a notice line,
 * shortcuts to management screens, and income charts that switch between twelve monthly bars and a
 * 7- or 30-day line with a list of days under it. initView reads the user id, token and store id
 * from the private "user" preferences, wires the views, and fires four Retrofit requests that all
 * carry those three values, plus a banner request through HttpUtil that carries none. Each reply
 * is parsed as JSON, and its status code is compared with the MyApplication constants. A success
 * fills fields such as mrList, day7List or day30List, which the chart builders then read. The
 * Retrofit subscriptions are gathered in one CompositeDisposable and cleared with the view. The
 * 7/30-day switch keeps its choice in CURRENT_DAY, and both ranges share one line chart, one list
 * adapter and the lineCharList field.
 */
package com.fy.art.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.Day7IncomeAdapter;
import com.fy.art.api.APIContent;
import com.fy.art.api.MyApiService;
import com.fy.art.bean.Day7And30Bean;
import com.fy.art.bean.HomeBannerBean;
import com.fy.art.bean.MonthReportBean;
import com.fy.art.ui.culture.CultureManagerActivity;
import com.fy.art.ui.home.FinanceManagerActivity;
import com.fy.art.ui.home.SpotManagerActivity;
import com.fy.art.ui.home.StoreCashActivity;
import com.fy.art.ui.home.TicketManagerActivity;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.HttpUtil;
import com.fy.art.utils.MoneyTransfer;
import com.fy.art.utils.MyLabelFormatter;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.view.MarqueTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    // 轮播图
    private MZBannerView banner;
    /**
     * Two tabs are built from tabs in initView. Position 0 shows the monthly bar chart; position 1
     * shows the daily line chart with its day list and the 7/30 selector.
     */
    private TabLayout mTab2;
    // 商户名
    private TextView tvStoreName;
    // 商户电话
    private TextView tvStorePhone;
    /**
     * tvCash is one of the views routed to onClick, where a tap opens StoreCashActivity.
     */
    private TextView tvMoney1, tvMoney2, tvCash;
    /**
     * Shows the store notice as title plus content, or a fixed name when there is no title; see
     * showNotice.
     */
    private MarqueTextView tvAlert;
    // 轮播图片
    private List<String> imgList;
    // 图表
    private BarChart mBarChart;
    /**
     * Rebuilt by init7DayLineView or init30DayLineView each time a 7- or 30-day reply succeeds;
     * both ranges draw into this one chart.
     */
    private LineChart mLineChart;
    // 商户头像
    private CircleImageView imgShow;
    // 轮播大图
    private RoundedImageView imgBanner;
    /**
     * Shortcut tiles; onClick opens one management activity for each.
     */
    private LinearLayout managerSpot, managerTicket, managerMoney, managerCulture;
    /**
     * Tap targets for the 7-day and 30-day ranges, hidden while the monthly tab is chosen.
     */
    private LinearLayout layout7, layout30;
    /**
     * These are the text and underline of each range choice. onClick gives the chosen one the
     * accent colour and gives the other grey text over a white line.
     */
    private TextView tvSelect7, tvSelect30;
    private View view7, view30;
    // 7日或30日数据
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    /**
     * One adapter serves both ranges. Each successful reply hands it the new list through setData,
     * so it shows whichever range was loaded last.
     */
    private Day7IncomeAdapter mAdapter;
    // 折线图的点的数据
    private List<Entry> lineCharList;
    /**
     * One bar entry per month, replaced by changeBarCharData once the monthly reply arrives.
     */
    private ArrayList<BarEntry> barCharList;

    private String[] attr = new String[]{"0", "1", "2", "4"};
    /**
     * Tab titles in order; the index of each title is the tab position the selection listener
     * checks.
     */
    private String[] tabs = new String[]{"月度收入", "每日收入"};

    /**
     * userId, token and storeId fall back to empty strings when a key is missing from the
     * preferences. All three are passed to every Retrofit request in this class.
     */
    private String userId;
    private String token;
    private String storeId;

    /**
     * Both start empty, so showNotice shows the fallback text until a notice with a title arrives.
     * getNotice overwrites them only when the reply's data object has entries.
     */
    private String noticeTitle = "";
    private String noticeContent = "";
    /**
     * Twelve month slots, with index 0 for the first month; toHandleMonth rebuilds the list on
     * every monthly reply.
     */
    private List<MonthReportBean> mList;
    /**
     * Number of placeholder bars. It matches the twelve month labels, so x positions 0 to 11 line
     * up with them.
     */
    private final int count = 12;

    /**
     * Turns epoch milliseconds into month.day text for the line chart's x labels. It is created in
     * initView before any request is sent, so every reply finds it set.
     */
    private SimpleDateFormat sdf;
    // 记录选择7日或30日  0为7日、1为30日
    private int CURRENT_DAY = 0;
    /**
     * The requests still running; disposed with the view, so no reply reaches a fragment that is
     * gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout without attaching it to container, since the fragment framework adds the
     * view itself. initView then wires the views and starts the loads.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear() disposes every subscription but leaves the container usable, so a view created
        // later can add its own requests. After dispose(), any later add would be disposed at
        // once.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The carousel stops turning while the screen is not in front, and goes on in onResume.
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.start();
    }

    /**
     * The order of steps matters. The preferences are read before any request uses them, and the
     * adapter and sdf exist before any reply arrives. initBarCharView installs a data set before
     * getMonthList runs, so the monthly reply updates that set instead of creating a new one.
     */
    private void initView(View view) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userid", "");
        token = sharedPreferences.getString("usertoken", "");
        storeId = sharedPreferences.getString("storeId", "");
        banner = view.findViewById(R.id.banner_homeFm);
        mTab2 = view.findViewById(R.id.tab2_homeFm);
        tvMoney1 = view.findViewById(R.id.tvMoney1_homeFm);
        tvMoney2 = view.findViewById(R.id.tvMoney2_homeFm);
        tvCash = view.findViewById(R.id.tvCash_homeFm);
        tvAlert = view.findViewById(R.id.tvAlert_homeFm);

        tvStoreName = view.findViewById(R.id.tvStoreName_homeFm);
        tvStorePhone = view.findViewById(R.id.tvStorePhone_homeFm);

        imgShow = view.findViewById(R.id.imgShow_homeFm);
        imgBanner = view.findViewById(R.id.imgBanner_homeFm);
        managerSpot = view.findViewById(R.id.managerSpot_layout_homeFm);
        managerTicket = view.findViewById(R.id.managerTicket_layout_homeFm);
        managerMoney = view.findViewById(R.id.managerMoney_layout_homeFm);
        managerCulture = view.findViewById(R.id.managerCulture_layout_homeFm);

        mBarChart = view.findViewById(R.id.bar_charView_homeFm);
        mLineChart = view.findViewById(R.id.line_charView_homeFm);

        layout7 = view.findViewById(R.id.layout7_chooseHomeFm);
        layout30 = view.findViewById(R.id.layout30_chooseHomeFm);
        tvSelect7 = view.findViewById(R.id.tvDay7_chooseHomeFm);
        tvSelect30 = view.findViewById(R.id.tvDay30_chooseHomeFm);
        view7 = view.findViewById(R.id.viewDay7_chooseHomeFm);
        view30 = view.findViewById(R.id.viewDay30_chooseHomeFm);
        // 7日或30日数据
        mRecyclerView = view.findViewById(R.id.rv_day7And30Show);
        manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // day7List is declared further down, but field initializers run at construction, so here
        // it is still the empty list and the day list starts blank.
        mAdapter = new Day7IncomeAdapter(getContext(), day7List);
        mRecyclerView.setAdapter(mAdapter);

        sdf = new SimpleDateFormat("MM.dd");

        // TabLayout selects the first tab as it is added. The listener is attached only after this
        // loop, so it does not run for that first selection, and the views keep their inflated
        // visibility until the user switches tabs.
        for (int i = 0; i < tabs.length; i++) {
            mTab2.addTab(mTab2.newTab().setText(tabs[i]));
        }

        // 轮播图的
        initBanner();
        initListener();
        getStoreInfo();
        getNotice();
        getBanner();
        initBarCharView();
        getMonthList();
        get7DayList();

        mTab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Position 0 hides everything that belongs to the daily view, and position 1 shows
                // it and hides the bars. Reselecting the current tab does nothing.
                if (tab.getPosition() == 0) {
                    mBarChart.setVisibility(View.VISIBLE);
                    mLineChart.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    layout7.setVisibility(View.GONE);
                    layout30.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    mBarChart.setVisibility(View.GONE);
                    mLineChart.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    layout7.setVisibility(View.VISIBLE);
                    layout30.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
            }
        });
    }

    // 创建7日收入折线图的布局
    private void init7DayLineView() {
        // Sets the axes and legend, then hands over to setDay7LineData. Both run on every
        // successful 7-day reply, so the labels follow the latest day7List.
        mLineChart.getDescription().setEnabled(true);
        mLineChart.getLegend().setEnabled(true);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        // There is one label per received day, at the same index as the x value of that day's
        // point. Long.valueOf requires getDate to be whole milliseconds since the epoch, which the
        // pattern prints as a two-digit month, a dot and a two-digit day.
        String[] times = new String[day7List.size()];
        for (int i = 0; i < day7List.size(); i++) {
            times[i] = sdf.format(Long.valueOf(day7List.get(i).getDate()));
        }
        xAxis.setValueFormatter(new MyLabelFormatter(times));

        // Both axes are fixed to 0–10 whatever the data. The right axis is disabled, so only the
        // left axis draws labels.
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(10f);
        rightAxis.setTextSize(10f);
        rightAxis.setEnabled(false);

        YAxis axisLeft = mLineChart.getAxisLeft();
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisMaximum(10f);
        axisLeft.setTextSize(12f);

        // The legend sits below the plot, centred, outside the drawing area.
        Legend l = mLineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        setDay7LineData();
    }

    /**
     * Builds a fresh data set and LineData on each call and replaces the chart's data outright.
     * setBarData, by contrast, reuses the set already installed.
     */
    private void setDay7LineData() {
        List<ILineDataSet> iLineDataSetsList = new ArrayList<>();

        // lineCharList is shared with the 30-day builder; each call gives it a new list rather
        // than appending to the old one.
        lineCharList = new ArrayList<>();
        for (int i = 0; i < 7 && i < day7List.size(); i++) {
            // At most seven points are plotted: fewer when the server sends fewer days (a new
            // store), and entries after the seventh are ignored. Each amount passes through
            // MoneyTransfer.getNumberWanTwo, and the result must be a string Float.parseFloat
            // accepts.
            lineCharList.add(new Entry(i, Float.parseFloat(MoneyTransfer.getNumberWanTwo("" + day7List.get(i).getAmount()))));
        }
        LineDataSet lineDataSet = new LineDataSet(lineCharList, "7日收入");
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setColor(getResources().getColor(R.color.color_649fff));
        lineDataSet.setCircleColor(getResources().getColor(R.color.color_2e69fd));
        lineDataSet.setCircleHoleColor(getResources().getColor(R.color.white));
        lineDataSet.setDrawValues(true);
        // Only the 7-day line is smoothed into curves; the 30-day line keeps straight segments.
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        iLineDataSetsList.add(lineDataSet);

        mLineChart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText("单位/万元");
        // The position is in pixels on the chart view, so the unit text sits near its top-left
        // corner.
        description.setPosition(100, 20);
        mLineChart.setDescription(description);

        LineData lineData = new LineData(iLineDataSetsList);
        mLineChart.setData(lineData);
        //设置表格的禁止缩放的功能
        mLineChart.setScaleEnabled(false);
        // With touch off, points cannot be highlighted or dragged, so the chart only displays
        // data.
        mLineChart.setTouchEnabled(false);

        // The fill is set on the data set after setData. This works because the chart holds this
        // same object, and the invalidate at the end redraws with the fill.
        lineDataSet.setDrawFilled(true);//设置启用范围背景填充
        //设置范围背景填充 Android版本18以上才能用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //自4.3（API 级别 18）起，您便可以使用 setFillDrawable(drawable) 以在折线图中定义渐变填充区域。
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gradient_home_layout_show));
        } else {
            // 低于18版本的颜色叠加
            lineDataSet.setFillColor(getResources().getColor(R.color.color_649fff));//设置范围背景填充
        }

        mLineChart.invalidate();
    }

    // 创建30日收入折线图的布局
    private void init30DayLineView() {
        // Same layout as the 7-day chart except for the x-axis spacing. It is rebuilt on every
        // successful 30-day reply.
        mLineChart.getDescription().setEnabled(true);
        mLineChart.getLegend().setEnabled(true);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 5 keeps labels at least five days apart, so of the thirty labels requested,
        // roughly every fifth day gets one.
        xAxis.setGranularity(5f);
        xAxis.setLabelCount(30);
        // Labels are built from the full day30List, while at most the first thirty points are
        // plotted.
        String[] times = new String[day30List.size()];
        for (int i = 0; i < day30List.size(); i++) {
            times[i] = sdf.format(Long.valueOf(day30List.get(i).getDate()));
        }
        xAxis.setValueFormatter(new MyLabelFormatter(times));

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(10f);
        rightAxis.setTextSize(10f);
        rightAxis.setEnabled(false);

        YAxis axisLeft = mLineChart.getAxisLeft();
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisMaximum(10f);
        axisLeft.setTextSize(12f);

        Legend l = mLineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        setDay30LineData();
    }

    /**
     * Built the same way as setDay7LineData, from day30List, under the 30-day label.
     */
    private void setDay30LineData() {
        List<ILineDataSet> iLineDataSetsList = new ArrayList<>();
        lineCharList = new ArrayList<>();
        for (int i = 0; i < 30 && i < day30List.size(); i++) {
            // At most thirty points are plotted, fewer when the server sends fewer days. The same
            // parse rule as the 7-day chart applies to each amount.
            lineCharList.add(new Entry(i, Float.parseFloat(MoneyTransfer.getNumberWanTwo("" + day30List.get(i).getAmount()))));
        }
        LineDataSet lineDataSet = new LineDataSet(lineCharList, "30日收入");
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setColor(getResources().getColor(R.color.color_649fff));
        lineDataSet.setCircleColor(getResources().getColor(R.color.color_2e69fd));
        // Hole and circle share one colour here, so the 30-day points draw as solid dots.
        lineDataSet.setCircleHoleColor(getResources().getColor(R.color.color_2e69fd));
        lineDataSet.setDrawValues(true);
        iLineDataSetsList.add(lineDataSet);

        mLineChart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText("单位/万元");
        description.setPosition(100, 20);
        mLineChart.setDescription(description);

        LineData lineData = new LineData(iLineDataSetsList);
        mLineChart.setData(lineData);
        //设置表格的禁止缩放的功能
        mLineChart.setScaleEnabled(false);
        mLineChart.setTouchEnabled(false);

        lineDataSet.setDrawFilled(true);//设置启用范围背景填充
        //设置范围背景填充 Android版本18以上才能用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //自4.3（API 级别 18）起，您便可以使用 setFillDrawable(drawable) 以在折线图中定义渐变填充区域。
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gradient_home_layout_show));
        } else {
            // 低于18版本的颜色叠加
            lineDataSet.setFillColor(getResources().getColor(R.color.color_649fff));//设置范围背景填充
        }

        mLineChart.invalidate();
    }

    // 创建柱状图视图
    private void initBarCharView() {
        // Sets up the monthly bar chart once, at view creation. Later monthly replies only swap
        // its values through setBarData.
        mBarChart.setTouchEnabled(false);
        mBarChart.setScaleEnabled(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);  // 把文字画在柱子上

        mBarChart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText("单位/万元");
        description.setPosition(100, 20);
        mBarChart.setDescription(description);

        // Values are drawn on bars only while the chart shows fewer entries than this limit;
        // twelve bars stay well under it.
        mBarChart.setMaxVisibleValueCount(60); //柱子上显示的最大条数
        // scaling can now only be done on x- and y-axis separately
        mBarChart.setPinchZoom(false);// 设置X、Y轴能否同时缩放。默认是否
        mBarChart.setDrawGridBackground(false);// 设置不绘制网格背景

        // x position i shows months[i], so bar 0 is the first month and bar 11 the last.
        String[] months = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);  // 设置不绘制X轴网格线
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(new MyLabelFormatter(months));

        YAxis yAxis = mBarChart.getAxisLeft();
        yAxis.setLabelCount(7, false);// 左侧Y轴小标签数量
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);  // 设置Y轴标签绘制在外部
        yAxis.setSpaceTop(15f);// 柱状图顶部距离Y轴最大值的距离
        yAxis.setAxisMinimum(0f);  // this replaces setStartAtZero(true)
        // The left axis is fixed to 0–35 whatever the monthly amounts are; the right axis is
        // turned off below.
        yAxis.setAxisMaximum(35f);

        mBarChart.getAxisRight().setEnabled(false);  // 设置不绘制右侧的Y轴的数据

        Legend l = mBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        //模拟数据
        barCharList = new ArrayList<BarEntry>();
        for (int i = 0; i < count; i++) {
            barCharList.add(new BarEntry(i, 0f));
        }
        setBarData(barCharList);
    }

    // 创建柱状图视图的柱数据
    private void setBarData(ArrayList barList) {
        // If the chart already has data, the first data set is updated in place, keeping its
        // colour and value format; otherwise the set and its BarData are built here. The raw
        // ArrayList must hold BarEntry objects, as both callers pass.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet barDataSet = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(barList);
            // Both notify calls are needed: the data object recomputes its ranges, then the chart
            // recomputes its axes. The caller still has to invalidate to redraw.
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet barChartDataSet = new BarDataSet(barList, "月度收入");
            barChartDataSet.setColors(new int[]{getResources().getColor(R.color.color_649fff)});
            List<IBarDataSet> barDataSets = new ArrayList<>();
            barDataSets.add(barChartDataSet);
            BarData barData = new BarData(barDataSets);
            barData.setValueTextSize(10f);
            // Neighbouring bars sit one x unit apart, so a width of 0.9 leaves a gap of 0.1
            // between them.
            barData.setBarWidth(0.9f);
            barData.setDrawValues(true);
            // The formatter passes each value on to the library's default formatting.
            barData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return super.getFormattedValue(value);
                }
            });
            mBarChart.setData(barData);
        }
    }

    private void initListener() {
        // Routes eight views to this fragment's onClick, which tells them apart by view id.
        tvCash.setOnClickListener(this);
        tvAlert.setOnClickListener(this);
        managerSpot.setOnClickListener(this);
        managerTicket.setOnClickListener(this);
        managerMoney.setOnClickListener(this);
        managerCulture.setOnClickListener(this);
        layout7.setOnClickListener(this);
        layout30.setOnClickListener(this);
    }

    // 获取轮播大图
    private void getBanner() {
        // Sent through HttpUtil with an empty form body, so unlike the Retrofit requests it
        // carries no user id, token or store id.
        FormBody formBody = new FormBody.Builder().build();
        HttpUtil.postAsynHttp(APIContent.getBanner(), formBody, new HttpUtil.RequestCallBack() {
            @Override
            public void onFailure() {
                Log.i("getAddPictures", "onFailure");
            }

            @Override
            public void onSuccess(String json) {
                Log.i("getAddPictures", json);
                // This request cannot be disposed like the others, so a reply that comes after the
                // fragment has left its activity is dropped here.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.optString("msg");
                    // Every reply handler here follows the same pattern: the data is used only on
                    // the success status, and any other status ends in a toast.
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray dataArr = jsonObject.optJSONArray("data");
                        List<HomeBannerBean> homeBannerBeans = GsonUtil.jsonToList(dataArr.toString(), HomeBannerBean.class);
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < homeBannerBeans.size(); i++) {
                            urls.add(homeBannerBeans.get(i).getPic());
                        }
                        // Only the first picture is shown, in the single imgBanner view, and an
                        // empty list leaves that view as it was. The carousel uses its own fixed
                        // list from initBanner.
                        if (!urls.isEmpty()) {
                            Glide.with(getContext()).load(urls.get(0)).into(imgBanner);
                        }
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_LONG).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(getContext(), "服务器异常，请稍候再试", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "未知错误", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 创建轮播图
    private void initBanner() {
        // Fills the carousel with five fixed image URLs; the server's banner list feeds only
        // imgBanner, in getBanner.
        imgList = new ArrayList<>();
        imgList.add("https://ss1.baidu.com/-4o3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/b64543a98226cffc7a951157b8014a90f703ea9c.jpg");
        imgList.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fattach.bbs.miui.com%2Fforum%2F201402%2F02%2F082719z1qbm28mff3ms5c0.jpg&refer=http%3A%2F%2Fattach.bbs.miui.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1623647555&t=af76d1856c5a59d35386f1a90b578d9b");
        imgList.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.ivsky.com%2Fimg%2Fbizhi%2Fpre%2F201207%2F17%2Fthe_amazing_spider_man-080.jpg&refer=http%3A%2F%2Fimg.ivsky.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1623647848&t=9a5314891f1d69da3704d6a597f4351c");
        imgList.add("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=341232261,1987603179&fm=26&gp=0.jpg");
        imgList.add("https://ss1.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/8b82b9014a90f6030add233a3b12b31bb051ed5a.jpg");

        // All three page callbacks are empty, so page changes trigger nothing here.
        banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The creator returns a new holder on each call, so every page keeps its own image view.
        banner.setPages(imgList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        banner.start();
    }

    @Override
    public void onClick(View v) {
        // The navigation cases start an activity and leave this screen as it is; the two range
        // cases recolour the selector and load data.
        switch (v.getId()) {
            case R.id.tvCash_homeFm:
                startActivity(new Intent(getContext(), StoreCashActivity.class));
                break;
            case R.id.managerSpot_layout_homeFm:
                // 景点管理
                startActivity(new Intent(getContext(), SpotManagerActivity.class));
                break;
            case R.id.managerTicket_layout_homeFm:
                // 门票管理
                startActivity(new Intent(getContext(), TicketManagerActivity.class));
                break;
            case R.id.managerMoney_layout_homeFm:
                // 收益管理
                startActivity(new Intent(getContext(), FinanceManagerActivity.class));
                break;
            case R.id.managerCulture_layout_homeFm:
                // 文化管理
                startActivity(new Intent(getContext(), CultureManagerActivity.class));
                break;
            case R.id.layout7_chooseHomeFm:
                // 7日
                if (CURRENT_DAY == 0) return;
                // The dialog is shown before the request and is closed by onNext or onError in
                // get7DayList.
                ProgressDialogUtil.showProgressDialog(getContext(), "加载中…");
                tvSelect7.setTextColor(getResources().getColor(R.color.color_2e85ff));
                tvSelect30.setTextColor(getResources().getColor(R.color.colorBlack9));
                view7.setBackgroundColor(getResources().getColor(R.color.color_2e85ff));
                view30.setBackgroundColor(getResources().getColor(R.color.white));
                // The 7-day list is fetched again on each switch back; nothing is cached between
                // switches.
                get7DayList();
                // CURRENT_DAY and the selector colours change as soon as the request is sent,
                // before any reply arrives.
                CURRENT_DAY = 0;
                break;
            case R.id.layout30_chooseHomeFm:
                // 30日
                if (CURRENT_DAY == 1) return;
                ProgressDialogUtil.showProgressDialog(getContext(), "加载中…");
                tvSelect7.setTextColor(getResources().getColor(R.color.colorBlack9));
                tvSelect30.setTextColor(getResources().getColor(R.color.color_2e85ff));
                view7.setBackgroundColor(getResources().getColor(R.color.white));
                view30.setBackgroundColor(getResources().getColor(R.color.color_2e85ff));
                // Like the 7-day case, each switch to this range sends a new request; day30List is
                // only ever filled by that reply.
                get30DayList();
                CURRENT_DAY = 1;
                break;
        }
    }

    // 查询首页公告信息
    public void getNotice() {
        // Subscribes through RetrofitClient.execute. The subscription is added to disposables in
        // onSubscribe, so onDestroyView can cancel it.
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance();
        RetrofitClient.execute(apiService.storeNoticeInfo(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("storeNoticeInfo", "onSubscribe");
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                try {
                    String jsonStr = responseBody.string();
                    Log.i("storeNoticeInfo", "" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String msg = jsonObject.optString("msg");
                    // On success showNotice runs even when data is empty, showing the title
                    // already held or the fallback text.
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null && dataObj.length() > 0) {
                            noticeTitle = dataObj.optString("noticeTitle");
                            noticeContent = dataObj.optString("noticeContent");
                        }
                        showNotice();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("storeNoticeInfo", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("storeNoticeInfo", "onComplete");
            }
        });
    }

    private void showNotice() {
        // The "null" check covers a title that arrives as the text null, which optString returns
        // for a JSON null. Otherwise title and content are joined with no separator: a title A and
        // content B show as AB.
        if (noticeTitle == null || noticeTitle.equals("") || noticeTitle.equals("null")) {
            tvAlert.setText("演艺宝");
        } else {
            tvAlert.setText(noticeTitle + noticeContent);
        }
    }

    /**
     * Raw monthly rows from the server, one per month that has a row. toHandleMonth spreads them
     * into the twelve slots of mList.
     */
    private List<MonthReportBean> mrList = new ArrayList<>();

    // 获取月度收入
    private void getMonthList() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance();
        RetrofitClient.execute(apiService.homeMonthList(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("homeMonthList", "onSubscribe");
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                try {
                    String jsonStr = responseBody.string();
                    Log.i("homeMonthList", "" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // toHandleMonth runs only after mrList is assigned, since it reads that
                        // field.
                        mrList = GsonUtil.jsonToList(jsonArray.toString(), MonthReportBean.class);
                        toHandleMonth();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("homeMonthList", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("homeMonthList", "onComplete");
            }
        });
    }

    private List<Day7And30Bean> day7List = new ArrayList<>();

    // 统计最近七日收入
    private void get7DayList() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance();
        RetrofitClient.execute(apiService.home7DayIncome(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("home7DayIncome", "onSubscribe");
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                try {
                    // Dismissed before the status check, so the dialog closes on any response that
                    // reaches onNext, error statuses included; onError dismisses it too. On the
                    // first load from initView, this call is reached without a dialog having been
                    // shown.
                    ProgressDialogUtil.dismissProgressDialog();
                    String jsonStr = responseBody.string();
                    Log.i("home7DayIncome", "" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // The adapter and the chart read this same new list object.
                        day7List = GsonUtil.jsonToList(jsonArray.toString(), Day7And30Bean.class);
                        mAdapter.setData(day7List);
                        init7DayLineView();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("home7DayIncome", "onError");
                ProgressDialogUtil.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                Log.i("home7DayIncome", "onComplete");
            }
        });
    }

    /**
     * Empty until the first 30-day reply arrives; only get30DayList assigns it.
     */
    private List<Day7And30Bean> day30List = new ArrayList<>();

    /**
     * Mirrors get7DayList for the 30-day range. Both write the shared adapter and chart, so
     * whichever reply is handled last decides what is shown.
     */
    private void get30DayList() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance();
        RetrofitClient.execute(apiService.home30DayIncome(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("home30DayIncome", "onSubscribe");
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                try {
                    ProgressDialogUtil.dismissProgressDialog();
                    String jsonStr = responseBody.string();
                    Log.i("home30DayIncome", "" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // The list under the chart shows the 30 days too.
                        day30List = GsonUtil.jsonToList(jsonArray.toString(), Day7And30Bean.class);
                        mAdapter.setData(day30List);
                        init30DayLineView();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("home30DayIncome", "onError");
                ProgressDialogUtil.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                Log.i("home30DayIncome", "onComplete");
            }
        });
    }

    /**
     * Starts from twelve zero slots labelled 1月 to 12月, so a month with no server row shows a zero
     * bar. The month number is read from the last two characters of getTimes: a value ending in
     * "03" gives 3 and fills slot 2. If two rows give the same month, the later row wins.
     */
    private void toHandleMonth() {
        mList = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            MonthReportBean bean = new MonthReportBean();
            bean.setAmount(0);
            bean.setMonth((i + 1) + "月");
            mList.add(bean);
        }
        for (int i = 0; i < mrList.size(); i++) {
            int position = Integer.parseInt(mrList
                    .get(i).getTimes().substring(mrList.get(i).getTimes().length() - 2));
            mList.get(position - 1).setAmount(mrList.get(i).getAmount());
        }
        Log.i("myMonth", new Gson().toJson(mList));
        changeBarCharData();
    }

    /**
     * Makes one bar per mList slot, at x 0 to 11, matching the month labels. Each amount goes
     * through MoneyTransfer.getNumberWanTwo and must come back as text that Float.parseFloat
     * accepts. invalidate follows because setBarData's update branch only notifies.
     */
    private void changeBarCharData() {
        barCharList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            barCharList.add(new BarEntry(i, Float.parseFloat(MoneyTransfer.getNumberWanTwo("" + mList.get(i).getAmount()))));
        }
        Log.i("myMonth2", new Gson().toJson(barCharList));
        setBarData(barCharList);
        mBarChart.invalidate();
    }

    // 查询商户基本信息
    private void getStoreInfo() {
        // Fills in the name, phone and photo on this screen. It also copies them into the static
        // MyApplication.storeBean, where they outlive this fragment.
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance();
        RetrofitClient.execute(apiService.storeInfo(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("storeInfo", "onSubscribe");
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                try {
                    String jsonStr = responseBody.string();
                    Log.i("storeInfo", "onNext--" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONObject objectData = jsonObject.optJSONObject("data");
                        String name = objectData.optString("name");
                        String mobile = objectData.optString("mobile");
                        String storeImage = objectData.optString("storeImage");
                        tvStoreName.setText(name);
                        tvStorePhone.setText(mobile);

                        // storeBean is written only on the success status; any other status leaves
                        // its earlier values in place.
                        MyApplication.storeBean.setName(name);
                        MyApplication.storeBean.setMobile(mobile);
                        MyApplication.storeBean.setStoreImage(storeImage);

                        Glide.with(getContext()).load(storeImage).into(imgShow);
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_LONG).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(getContext(), "服务器异常，请稍候再试", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "未知错误", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("storeInfo", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("storeInfo", "onComplete");
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment. createView inflates banner_item without a
     * parent and keeps its image view, and onBind then loads the page's URL into that view with
     * Glide.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private RoundedImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            Glide.with(context).load(data).into(mImageView);
        }
    }

}
