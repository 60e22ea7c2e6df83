/*
 * Shows the end-of-video choice dialog with continue, collect or uncollect, and exit buttons, and
 * keeps the collect button in step with the server. getInstance packs the user and source ids into
 * the arguments, onCreate reads them back, and onAttach binds the host activity as the
 * OnClickListener and creates the shared Volley queue. onCreateView builds the buttons and asks
 * the server for the collect state; the reply picks the label, icon and click action of the
 * collect button. Clicking it sends an add or cancel request and closes the dialog, and every
 * dismissal is reported to the host through onDismiss.
 */
package com.elvafen.dudutoy;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class VideoEndDialog extends DialogFragment {

    /**
     * Filled from the arguments in onCreate and put into every request URL, so they must be set
     * before any request runs.
     */
    private String uId = "";
    private String sourceId = "";

    // One queue serves every dialog, so each show starts no new dispatcher threads.
    private static RequestQueue queue;
    /**
     * The host activity, bound in onAttach; the exit button and every dismissal call into it.
     */
    private OnClickListener mListener;
    /**
     * Despite its name this holds the time the dialog became visible, set in onStart, in
     * elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;
    private ImageView collectIcon;
    private TextView collectTitle;
    private LinearLayout collectContainer;

    /**
     * Argument keys shared by getInstance and onCreate; both must use the same pair or onCreate
     * reads nulls.
     */
    private static String PARAM1 = "uid";
    private static String PARAM2 = "sourceId";

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; the ids then
     * come back from the saved arguments.
     */
    public VideoEndDialog(){}

    /**
     * The ids travel in the arguments bundle rather than in fields, so they survive the fragment
     * being recreated.
     */
    public static VideoEndDialog getInstance(String uId, String sourceId){
        VideoEndDialog videoEndDialog = new VideoEndDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM1,uId);
        bundle.putString(PARAM2,sourceId);
        videoEndDialog.setArguments(bundle);

        return videoEndDialog;
    }

    /**
     * The host activity must implement this or onAttach throws; onExit comes from the exit button
     * and onDismiss after every dismissal.
     */
    public interface OnClickListener{
        void onExit();
        void onDismiss();
    }

    /**
     * Result of getCollectState: true means the source is already collected.
     */
    public interface OnCollectListener {
        void onCollected(boolean isCollected);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The queue is created at the first attach so the request methods must only run after
        // attach; they use it without a null check.
        if (queue == null) queue = Volley.newRequestQueue(activity.getApplicationContext());

        if(!(activity instanceof OnClickListener)){
            throw new RuntimeException(activity.toString()+" must implement VideoEndDialog.OnClickListener");
        }
        mListener = (OnClickListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelling off, the back key reaches only the key listener set in onCreateView, so
        // the two-second delay below governs closing.
        setCancelable(false);
        uId = getArguments().getString(PARAM1);
        sourceId = getArguments().getString(PARAM2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // elapsedRealtime is not moved by wall-clock changes. Example: shown at 10,000 ms, a back
        // press at 11,500 ms gives 1,500 and is ignored, one at 12,000 ms gives 2,000 and closes.
        mLastClickTime = getCurrentTime();
    }

    // 当前时间，以开机以来的毫秒数返回
    private long getCurrentTime(){
        return SystemClock.elapsedRealtime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A window feature has to be requested before the dialog's content view is set, which is
        // why this runs while the view is still being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consume = false;
                switch (keyCode){
                    case KeyEvent.KEYCODE_BACK:
                        long currentClick = getCurrentTime();
                        // Back closes the dialog from two seconds after it appeared.
                        if(currentClick - mLastClickTime >= 2000) {
                            dismiss();
                            consume = true;
                        }
                        break;
                    default:
                        consume = false;
                        break;
                }
                // Back presses in the first two seconds return false; since the dialog is not
                // cancelable they have no effect.
                return consume;
            }
        });

        View view = inflater.inflate(R.layout.dialog_video_end,container);
        LinearLayout continueBtn = view.findViewById(R.id.continue_play);
        collectContainer = view.findViewById(R.id.collect_video);
        LinearLayout exitBtn = view.findViewById(R.id.exit_play);
        collectIcon = view.findViewById(R.id.collect_icon);
        collectTitle = view.findViewById(R.id.collect_title);

        // The collect button has no click listener until this reply arrives; on a reply without
        // "code" it never gets one, and a network error counts as not collected.
        getCollectState(new OnCollectListener() {
            @Override
            public void onCollected(boolean isCollected) {
                if(isCollected){
                    collectSet();
                    // This listener closes the dialog at once without waiting for the server; the
                    // cancel request's reply is handled on its own in cancelCollectStateToWeb.
                    collectContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelCollectStateToWeb();
                            dismiss();
                        }
                    });
                } else {
                    noCollectSet();
                    collectContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addCollectStateToWeb();
                            dismiss();
                        }
                    });
                }
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button does not dismiss; the host decides, and VideoPlayerActivity
                // finishes itself, which takes the dialog with it.
                mListener.onExit();
            }
        });

        // Starting focus on continue makes it the button a D-pad press chooses first.
        continueBtn.requestFocus();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets the host clear its dialog-shown flag so the next back press can open a new dialog.
        mListener.onDismiss();
    }

    private void noCollectSet() {
        collectTitle.setText("加入收藏");
        collectIcon.setImageResource(R.drawable.btn_icon_add_default);
    }

    private void collectSet() {
        collectTitle.setText("取消收藏");
        collectIcon.setImageResource(R.drawable.btn_icon_add_selected);
    }

    /**
     * Code 2 yields true; code 1, any other code, a non-integer code, or a network error yields
     * false. A reply with no "code" key never calls the listener.
     */
    public void getCollectState(final OnCollectListener listener) {
        String requestUrl = new UrlManager().getCollectedStateUrl(uId,sourceId);
        queue.add(new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.has("code")) {
                    try {
                        int code = response.getInt("code");
                        switch (code) {
                            case 1:
                                // 未收藏
                                listener.onCollected(false);
                                break;
                            case 2:
                                // 已收藏
                                listener.onCollected(true);
                                break;
                            default:
                                listener.onCollected(false);
                                break;
                        }
                    } catch (Exception e){
                        listener.onCollected(false);
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onCollected(false);
            }
        }));
    }

    private void addCollectStateToWeb(){
        // A reply code of 0 counts as success; any other code shows a failure toast, and a reply
        // without "code", a parse failure or a network error leaves the button as it was.
        String requestUrl = new UrlManager().addCollectedStateUrl(uId,sourceId,2);
        queue.add(new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.has("code")) {
                    try {
                        int code = response.getInt("code");
                        if (code == 0) {
                            collectSet();
                            // The replacement listener only sends the cancel request and no longer
                            // dismisses, unlike the one set when the state was first loaded.
                            collectContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelCollectStateToWeb();
                                }
                            });

                        } else {
                            Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are dropped with no toast and no change to the button.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    private void cancelCollectStateToWeb(){
        // Mirrors addCollectStateToWeb: code 0 switches the button back to the add state, any
        // other code shows a toast, and errors or replies without "code" change nothing.
        String requestUrl = new UrlManager().cancelCollectedStateUrl(uId,sourceId,2);
        queue.add(new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.has("code")) {
                    try {
                        int code = response.getInt("code");
                        if (code == 0) {
                            noCollectSet();
                            // As in the add path, the new listener sends the add request without
                            // dismissing the dialog.
                            collectContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addCollectStateToWeb();
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    /**
     * 先移除已添加的实例再显示，出错时只打印异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Removing this instance first keeps show from throwing because the fragment is
            // already added; allowing state loss lets the removal commit even after the activity
            // saved its state.
            ft.remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
