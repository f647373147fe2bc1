package com.mobile.cloudcubic.information.fragment.mapics.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图库列表的一页：在后台取回网址的内容，解析成 PicsItems 追加到列表，完成后向 handler 发 291
 */
public class StaggeredTask extends AsyncTask<String, Integer, ArrayList<PicsItems>> {

    private Context mContext;
    private List<PicsItems> mList;
    private RecyclerViewLayout mRefreshView;
    private Handler mHandler;

    public StaggeredTask(Context context, List<PicsItems> list, RecyclerViewLayout refreshView, Handler handler) {
        this.mContext = context;
        this.mList = list;
        this.mRefreshView = refreshView;
        this.mHandler = handler;
    }

    @Override
    protected ArrayList<PicsItems> doInBackground(String... params) {
        return parse(fetch(params[0]));
    }

    @Override
    protected void onPostExecute(ArrayList<PicsItems> result) {
        mList.addAll(result);
        mHandler.sendEmptyMessage(291);
    }

    /**
     * GET 网址，失败时为空串
     */
    public static String fetch(String url) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (response.code() != 200) {
                response.close();
                return "";
            }
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解析图库接口：data（或根）下的 items 为图片，styles、spaces、locals、colors 为筛选类别
     */
    public static ArrayList<PicsItems> parse(String json) {
        ArrayList<PicsItems> list = new ArrayList<>();
        JSONObject root;
        try {
            root = JSON.parseObject(json);
        } catch (Exception e) {
            return list;
        }
        if (root == null || root.getIntValue("status") != 200) {
            return list;
        }
        JSONObject data = root.getJSONObject("data") != null ? root.getJSONObject("data") : root;
        PictypeModel pictype = new PictypeModel();
        pictype.setstyles(types(data.getJSONArray("styles")));
        pictype.setspaces(types(data.getJSONArray("spaces")));
        pictype.setlocals(types(data.getJSONArray("locals")));
        pictype.setcolors(types(data.getJSONArray("colors")));
        JSONArray items = data.getJSONArray("items") != null ? data.getJSONArray("items") : data.getJSONArray("rows");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = items.getJSONObject(i);
                PicsItems item = new PicsItems();
                item.setId(obj.getIntValue("id"));
                item.setTitle(obj.getString("title"));
                item.setImg_url(obj.getString("img_url"));
                item.setAdd_time(obj.getString("add_time"));
                item.setZhaiyao(obj.getString("zhaiyao"));
                item.setW(obj.getString("w"));
                item.setH(obj.getString("h"));
                item.setpictypeModel(pictype);
                list.add(item);
            }
        }
        return list;
    }

    private static List<PictypeModel.TypeItem> types(JSONArray array) {
        List<PictypeModel.TypeItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(new PictypeModel.TypeItem(obj.getString("id"), obj.getString("value")));
            }
        }
        return list;
    }
}
