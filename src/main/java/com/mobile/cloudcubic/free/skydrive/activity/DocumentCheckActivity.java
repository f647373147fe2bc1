/*
 * Browses a two-level document store inside one reused activity. On start it fetches the category
 * list (request 357), and tapping a category or folder restarts this same activity. onNewIntent
 * then loads that folder page by page (request 355) and renders the rows through Bind. Each loaded
 * list is copied into idMap, keyed by folder id, so Back can restore it without a new request.
 * indexInfoList is the breadcrumb stack shared by onItemClick, onBackClick and onKeyDown: clicks
 * push an entry, Back pops one, and its size decides whether paging and refresh act on a folder or
 * on the category list.
 */
package com.mobile.cloudcubic.free.skydrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.skydrive.adapter.DocumentAdapter;
import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;
import com.mobile.cloudcubic.free.skydrive.bean.IndexInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 文档查看
 */
public class DocumentCheckActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private SearchView searchView; //搜索框
    private ListViewScroll documentLv; //listview
    private DocumentAdapter documentAdapter; //数据适配器
    private List<DocumentInfo> documentInfoList = new ArrayList<>(); //数据集合
    /**
     * mEditcon holds the search keyword sent in the POST body; pull-down refresh and entering a
     * folder reset it to an empty string.
     */
    private String mCompanyCode, mEditcon;
    /**
     * Key under which the category list is cached, and the lastId of the first breadcrumb entry,
     * so going back to it restores idMap.get(-1).
     */
    private int id = -1; //根目录id
    /**
     * Folder being shown. Category rows carry id 0, so entering any category sets this to 0.
     */
    private int folderId; //文件夹id
    private String titleName;
    private PullToRefreshScrollView mScrollView;
    private int pageIndex = 1; //页码
    /**
     * Cache of the last list shown for each folder id, holding all pages loaded so far.
     * onNewIntent reads it when returning via Back.
     */
    private HashMap<Integer, List<DocumentInfo>> idMap = new HashMap<>();
    /**
     * Breadcrumb stack. Size 1 means the category list is shown; anything larger means a folder is
     * open.
     */
    private List<IndexInfo> indexInfoList = new ArrayList<>(); //目录层级
    /**
     * Query action sent by getData, taken from the code of the category row last tapped. It stays
     * unchanged while deeper folders are opened.
     */
    private String mFileType;
    private String mBranchOfficeInfo;//分公司权限

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_skydrive_document_check);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//将Activity添加到队列中
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        mCompanyCode = getIntent().getStringExtra("mCompanyCode");
        initViews();
        // Initial load is the category list, not a folder page, so its response is handled by the
        // 357 branch of onSuccess.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".tenant-host.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(this), 357, this);
    }

    /***
     * 设置界面
     */
    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索文件名字");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The search view hands over the text with a query prefix; it is stripped because
                // getData sends the keyword as a form field.
                mEditcon = editcon.replace("&keyword=", "");
                pageIndex = 1;
                getData();
            }
        });
        // Hidden on the category list and shown by onNewIntent once a non-root id arrives.
        searchView.setVisibility(View.GONE); //隐藏搜索框
        documentLv = (ListViewScroll) findViewById(R.id.lv_document);
        ScrollConstants.setListViewEmpty(documentLv, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        documentAdapter = new DocumentAdapter(DocumentCheckActivity.this, documentInfoList);
        documentLv.setAdapter(documentAdapter);
        documentLv.setOnItemClickListener(this);
        // Seeds the breadcrumb stack with the root entry, which is never popped, so Back at size 1
        // finishes the activity.
        IndexInfo indexInfo = new IndexInfo();
        indexInfo.lastId = id;
        indexInfo.titleString = "文档管理";
        indexInfoList.add(indexInfo);
        // When the permission reads 999999999, branchOfficeInfo is sent as 0; any other value is
        // sent as its decimal text.
        if (PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo") == 999999999) {
            mBranchOfficeInfo = "0";
        } else {
            mBranchOfficeInfo = PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo") + "";
        }
    }

    /***
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> pamars = new HashMap<>();
        pamars.put("keyword", mEditcon);
        // Lists one page of folderId under the current category action. pageIndex and
        // Config.pageSize are passed separately so the server can page, and the reply comes back
        // as code 355.
        _Volley().volleyRequest_POST_PAGE("https://" + mCompanyCode + ".tenant-host.example/ajaxsql/GetDocumentList.ashx?action=" + mFileType + "&mobile=" + Utils.getUsername(DocumentCheckActivity.this) + "&branchOfficeInfo=" + mBranchOfficeInfo + "&folderid=" + folderId, pageIndex, Config.pageSize, 355, pamars, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        searchView.setClear(); //清除搜索框
        // Inside a folder, refresh restarts at page 1 with no keyword. At the root, it re-requests
        // the whole category list.
        if (indexInfoList.size() > 1) {
            pageIndex = 1;
            mEditcon = "";
            getData();
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".tenant-host.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(DocumentCheckActivity.this), 357, this);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only folder listings are paged. At the root, pulling up just reloads the category list,
        // which is fully replaced, not appended.
        if (indexInfoList.size() > 1) {
            pageIndex++;
            getData();
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".tenant-host.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(DocumentCheckActivity.this), 357, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The id decides search visibility: -1, the root, hides the search box and any folder id
        // shows it.
        int intentId = intent.getIntExtra("id", -1);
        if (intentId == id) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
        setTitleContent(TextUtils.isEmpty(intent.getStringExtra("titleName")) ? "文档管理" : intent.getStringExtra("titleName"));
        // getId 1 marks a Back navigation from onBackClick or onKeyDown. Without it, the intent
        // came from onItemClick and a fresh page 1 is loaded.
        if (intent.getIntExtra("getId", 0) == 1) {
            folderId = intentId;
            pageIndex = 1;
            // Restores a cached list by copying it, so later appends to documentInfoList don't
            // change the cached copy. If nothing is cached, it falls back to re-requesting the
            // category list.
            if (idMap.get(intentId) != null) {
                List<DocumentInfo> ds = idMap.get(intentId);
                documentInfoList.clear();
                for (int i = 0; i < ds.size(); i++) {
                    documentInfoList.add(ds.get(i));
                }
                documentAdapter.notifyDataSetChanged();
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".tenant-host.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(DocumentCheckActivity.this), 357, this);
            }
        } else {
            // If the name extra is absent, the title set just above from titleName stays in place.
            titleName = intent.getStringExtra("name");
            folderId = intent.getIntExtra("id", 0);
            if (titleName!=null){
                setTitleContent(titleName);
            }
            pageIndex = 1;
            mEditcon = "";
            getData();
        }
    }

    @Override
    protected String setTitleString() {
        return "文档管理";
    }

    @Override
    protected void onBackClick(View v) {
        if (indexInfoList.size() > 1) {
            // The second-to-last entry is the parent level. For example, with stack [-1, 0, 12],
            // Back sends id 0, restores idMap.get(0), then pops 12, leaving [-1, 0].
            IndexInfo indexInfo = indexInfoList.get(indexInfoList.size() - 2);
            Intent intent = new Intent(this, DocumentCheckActivity.class);
            intent.putExtra("id", indexInfo.lastId);
            intent.putExtra("getId", 1);
            intent.putExtra("titleName", indexInfo.titleString);
            startActivity(intent);
            indexInfoList.remove(indexInfoList.size() - 1);
        } else {
            finish();
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is a folder page and 357 is the category list. Both requests share this callback and
        // are told apart only by code.
        if (code == 355) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 500) {
                // Rolls back the page counter after a failed pull-up, so the next pull-up asks for
                // the same page again instead of skipping it.
                if (pageIndex > 1)
                    pageIndex--;
                DialogBox.alert(this, jsonObj.getString("msg"));
            } else {
                Bind(result);
            }
        } else if (code == 357) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                // Category rows are built as folders with id 0 and keep their code. onItemClick
                // uses that code to pick mFileType.
                documentInfoList.clear();
                JSONArray rows = JSON.parseArray(jsonObj.getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject obj = JSON.parseObject((rows.get(i)).toString());
                        if (obj != null) {
                            DocumentInfo entity=new DocumentInfo();
                            entity.id=0;
                            entity.name=obj.getString("name");
                            entity.code=obj.getString("code");
                            entity.isfolder=1;
                            documentInfoList.add(entity);
                        }
                    }
                }
                documentAdapter.notifyDataSetChanged();
                List<DocumentInfo> d = new ArrayList<>();
                for (int i = 0; i < documentInfoList.size(); i++) {
                    d.add(documentInfoList.get(i));
                }
                // Cached under -1, the root id, which the first breadcrumb entry points back to.
                idMap.put(id, d);
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as a status 500 reply; the 357 request has no paging, so nothing is undone
        // for it.
        if (code == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(this, obj);
    }

    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        // Page 1 replaces the list and later pages append. For example, page 2 with 20 rows after
        // 20 rows gives 40 entries.
        if (pageIndex == 1) {
            documentInfoList.clear();
        }
        JSONArray rows = JSON.parseArray(jsonobj.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    DocumentInfo entity = new DocumentInfo();
                    entity.id = obj.getIntValue("ID");
                    entity.isfolder = obj.getIntValue("isfolder");
                    entity.name = obj.getString("name");
                    entity.createTime = obj.getString("createTime");
                    entity.filepath = obj.getString("filepath");
                    // An empty size is stored as is. Otherwise it is read as a long and formatted
                    // by GetFileSize, and a value that cannot be read as a long falls back to the
                    // raw text.
                    if (TextUtils.isEmpty(obj.getString("filesize"))) {
                        entity.filesize = obj.getString("filesize");
                    } else {
                        try {
                            GetFileSize g = new GetFileSize();
                            entity.filesize = g.FormentFileSize(obj.getLong("filesize"));
                        } catch (Exception e) {
                            entity.filesize = obj.getString("filesize");
                        }

                    }

                    entity.personnelName = obj.getString("personnelName");
                    documentInfoList.add(entity);
                }

            }
        }
        documentAdapter.notifyDataSetChanged();
        List<DocumentInfo> d = new ArrayList<>();
        for (int i = 0; i < documentInfoList.size(); i++) {
            d.add(documentInfoList.get(i));
        }
        // Caches the full accumulated list under the current folder, so Back into it restores
        // every page loaded so far.
        idMap.put(folderId, d);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (documentInfoList.get(position).isfolder == 0) {
            // Builds the preview list from every row, folders included, so its indexes match the
            // adapter positions and position selects the tapped file.
            List<FileProjectDynamic> mFileList = new ArrayList<>();
            for (int i = 0; i < documentInfoList.size(); i++) {
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = documentInfoList.get(i).filepath;
                entity.fileName = documentInfoList.get(i).name;
                entity.size = documentInfoList.get(i).filesize;
                mFileList.add(entity);
            }
            FileLoaderUtil.getInstance(this).mFindFile(mFileList, position, "文件预览");
        } else {
            int nextId = documentInfoList.get(position).id;
            String name = documentInfoList.get(position).name;
            // Only category rows have id 0; tapping one switches the query action before the
            // folder loads.
            if (nextId == 0) {
                mFileType = documentInfoList.get(position).code;
                Intent intent = new Intent(this, DocumentCheckActivity.class);
                intent.putExtra("id", nextId);
                intent.putExtra("titleName", name);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DocumentCheckActivity.class);
                intent.putExtra("id", nextId);
                intent.putExtra("titleName", name);
                startActivity(intent);
            }
            // Pushed after startActivity. The onNewIntent it triggers reads only the intent
            // extras, not this stack.
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.lastId = nextId;
            indexInfo.titleString = name;
            indexInfoList.add(indexInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isPass;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consumes the hardware Back key while a folder is open and navigates up like
            // onBackClick; at the root it falls through to the default handling.
            if (indexInfoList.size() > 1) {
                IndexInfo indexInfo = indexInfoList.get(indexInfoList.size() - 2);
                Intent intent = new Intent(this, DocumentCheckActivity.class);
                intent.putExtra("id", indexInfo.lastId);
                intent.putExtra("getId", 1);
                intent.putExtra("titleName", indexInfo.titleString);
                startActivity(intent);
                indexInfoList.remove(indexInfoList.size() - 1);
                isPass = true;
            } else {
                isPass = super.onKeyDown(keyCode, event);
            }
        } else {
            isPass = super.onKeyDown(keyCode, event);
        }
        return isPass;
    }
}
