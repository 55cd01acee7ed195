/*
 * Produces a buyer UID for a caller's callback, either through a remote request sent via the
 * config manager or by a local computation on a thread pool. Each request gets a Completion
 * holding two one-shot flags. resultClaimed lets exactly one outcome (timeout 4, remote id 1,
 * empty remote id 5, disabled 3, failure 2) record its code and cancel the timeout. callbackSent
 * makes sure the callback is posted at most once.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mbridge.msdk.config.manager.a;
import com.mbridge.msdk.foundation.controller.c;
import com.mbridge.msdk.foundation.tools.q0;
import com.mbridge.msdk.mbbid.common.b;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MTGBuyerUidCreator {

    public static final String TAG = "MTGBuyerUidCreator";

    public final static class Completion {
        /**
         * Flipped once by claimResult; whichever path wins the compareAndSet decides the code that
         * gets reported.
         */
        final AtomicBoolean resultClaimed = new AtomicBoolean();
        /**
         * Guards finish, so a timeout racing a late answer still yields a single callback.
         */
        final AtomicBoolean callbackSent = new AtomicBoolean();
        final MTGBuyerUidCallback callback;
        final Handler callbackHandler;
        final String requestId = com.mbridge.msdk.config.component.common.util.c.a();
        final long startTime = SystemClock.elapsedRealtime();
        final Handler timeoutHandler = com.mbridge.msdk.foundation.same.threadpool.a.c();
        /**
         * Kept in a field so removeCallbacks cancels the exact Runnable that postDelayed
         * scheduled.
         */
        final Runnable timeoutTask = this::onTimeout;
        /**
         * Set only after the feature check passes, so buyerIdEnd is reported only for requests
         * that also reported buyerIdStart; volatile because claimResult may read it on another
         * thread.
         */
        volatile boolean reportingEnabled;

        public Completion(MTGBuyerUidCallback callback) {
            this.callback = callback;
            Looper looper = Looper.myLooper();
            // The callback returns to the caller's looper thread; a caller with no Looper falls
            // back to the timeout handler.
            this.callbackHandler = looper != null ? new Handler(looper) : this.timeoutHandler;
        }

        private void onTimeout() {
            // Does nothing if another path already claimed the result.
            if (claimResult(4)) {
                finish("", "Get buyerUid timeout");
            }
        }

        public boolean claimResult(int code) {
            if (!resultClaimed.compareAndSet(false, true)) return false;
            timeoutHandler.removeCallbacks(timeoutTask);
            if (reportingEnabled) {
                // Elapsed time since construction; for example, created at 1000 ms and claimed at
                // 1350 ms gives 350.
                long seqCost = SystemClock.elapsedRealtime() - startTime;
                com.mbridge.msdk.mbbid.common.report.a.b("buyerIdEnd", requestId, code, seqCost);
            }
            return true;
        }

        public void finish(String result, String errorMsg) {
            if (callbackSent.compareAndSet(false, true)) {
                // Cancels the timeout again because finish can be reached without claimResult, for
                // example on a null context.
                timeoutHandler.removeCallbacks(timeoutTask);
                if (callback != null) {
                    // Posted rather than called directly, so the callback runs on
                    // callbackHandler's thread.
                    callbackHandler.post(new public_(this, result, errorMsg, 1));
                }
            }
        }

        private void notifyCallback(String result, String errorMsg) {
            try {
                // Exceptions thrown by the caller's callback are logged and swallowed.
                callback.onBuyerUidCreated(result, errorMsg);
            } catch (Throwable t) {
                q0.b(TAG, t.getMessage());
            }
        }

        /**
         * Static wrapper that exposes the private notifyCallback outside Completion.
         */
        public static void invokeCallback(Completion completion, String result, String errorMsg) {
            completion.notifyCallback(result, errorMsg);
        }
    }

    public static void createBuyerUid(final Context context, final Map<String, String> params, final MTGBuyerUidCallback callback) {
        final Completion completion = new Completion(callback);
        final Map<String, String> paramsCopy;
        try {
            // Copying isolates the async work from later changes to the caller's map; if the copy
            // itself throws, the request ends with the exception text and no code is claimed.
            paramsCopy = (params == null) ? null : new HashMap<>(params);
        } catch (Throwable t) {
            completion.finish("", t.toString());
            return;
        }

        int resultCode;

        try {
            if (context == null) {
                // Ends before any report or claim, so no buyerIdStart or buyerIdEnd is sent.
                completion.finish("", "Context is null");
                return;
            }
            // The context is handed to the controller only when the controller has none yet.
            if (c.n().d() == null) {
                c.n().b(context);
            }

            if (!a.c().d()) {
                // Code 3 with reporting still off: the local path runs with no start/end reports.
                resultCode = 3;
            } else {
                completion.reportingEnabled = true;
                com.mbridge.msdk.mbbid.common.report.a.b("buyerIdStart", completion.requestId, 0, 0L);

                if (a.c().e()) {
                    Map<String, Object> extra = new HashMap<>();
                    if (paramsCopy != null) {
                        extra.put("unit_id", paramsCopy.get(BidConstants.BID_FILTER_KEY_UNIT_ID));
                        extra.put("buyer_params", paramsCopy);
                    }
                    Map<String, Object> sdkContext = new HashMap<>();
                    sdkContext.put("callback", new implements_(completion, context, paramsCopy));
                    extra.put("sdk_context", sdkContext);

                    // The timeout is armed before the remote call, so a request that never answers
                    // still ends through onTimeout.
                    completion.timeoutHandler.postDelayed(completion.timeoutTask, a.s);
                    a.c().c(completion.requestId, "c43", extra);
                    // Leaves the result unclaimed, so the timeout or a later handleBuyerIdResult
                    // can claim it.
                    return;
                }

                // Reporting already started here, so this code 3 is reported as buyerIdEnd.
                resultCode = 3;
            }
        } catch (Throwable t) {
            q0.b(TAG, t.getMessage());
            // Any failure before the remote call falls back to the local path with code 2.
            resultCode = 2;
        }

        // Only the winner of claimResult starts the local computation.
        if (completion.claimResult(resultCode)) {
            createBuyerUidAsync(context, paramsCopy, completion);
        }
    }

    /**
     * Static entry points that delegate to the private fetch and result handlers.
     */
    public static void runLocalFetch(Completion completion, Context context, Map params) {
        fetchBuyerUidLocal(completion, context, params);
    }

    public static void dispatchBuyerIdResult(Completion completion, Context context, Map params, Map buyerIdMap) {
        handleBuyerIdResult(completion, context, params, buyerIdMap);
    }

    private static void handleBuyerIdResult(Completion completion, Context context, Map params, Map map) {
        // Only a String buyer_id counts; a null map, a missing key or a non-String value is
        // treated as empty.
        Object value = map == null ? null : map.get("buyer_id");
        String buyerId = null;
        if (value instanceof String) {
            buyerId = String.valueOf(value);
        }
        // Empty or the text "null" in any case falls back locally with code 5; for example, "NULL"
        // goes local, while "abc" finishes with "abc" and code 1.
        boolean isLocalBuyerId = TextUtils.isEmpty(buyerId) || "null".equalsIgnoreCase(buyerId);
        if (!completion.claimResult(isLocalBuyerId ? 5 : 1)) {
            return;
        }
        if (isLocalBuyerId) {
            createBuyerUidAsync(context, params, completion);
        } else {
            completion.finish(buyerId, "");
        }
    }

    private static void createBuyerUidAsync(Context context, Map<String, String> params, Completion completion) {
        try {
            com.mbridge.msdk.foundation.same.threadpool.a.b().execute(new public_(completion, context, params, 0));
        } catch (Throwable t) {
            q0.b(TAG, t.getMessage());
            completion.finish("", t.toString());
        }
    }

    private static void fetchBuyerUidLocal(Completion completion, Context context, Map<String, String> params) {
        // Returns without computing if a callback has already been sent for this request.
        if (completion.callbackSent.get()) return;
        try {
            String buyerUid = b.b(context, params);
            // Delivered through finish, so any second delivery is dropped.
            completion.finish(buyerUid, "");
        } catch (Throwable t) {
            q0.b(TAG, t.getMessage());
            completion.finish("", t.toString());
        }
    }
}
