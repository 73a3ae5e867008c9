/*
 * Schedules gift animations across two normal gift layouts and one super-gift layout. addGift keys
 * each gift as senderId + "_" + giftType. Type 3 goes to the super layout when it is idle, or else
 * to a FIFO queue. Other types either join a layout already showing the same key or claim an idle
 * layout; otherwise they are queued, and counts for a repeated key are merged. When a layout
 * reports that its animation ended, the matching pop method starts the next queued gift on it. The
 * queues are static, so every instance shares them, and clearAll empties them for all.
 */
package com.sellavan.app.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellavan.app.bean.live.BaseGiftBean;
import com.sellavan.app.ui.live.GiftParentLayout;
import com.sellavan.app.ui.live.SuperGiftParentLayout;
import com.sellavan.app.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <br/>描述：礼物动画逻辑处理，普通和超级动画都做处理
 */
public class GiftDisplayManager extends BaseChatModule implements GiftParentLayout.OnGiftEndListener, SuperGiftParentLayout.OnSuperGiftEndListener {

    /**
     * Normal gifts waiting in arrival order, holding at most one bean per key while queued.
     */
    private static LinkedList<BaseGiftBean> pendingGifts = new LinkedList<>();
    /**
     * Queued count per key, always kept in step with pendingGifts. Example: key "42_1" queued with
     * 2, then another "42_1" with 3 arrives; the map holds 5 and the list still holds only the
     * first bean.
     */
    private static HashMap<String, Integer> pendingGiftCounts = new HashMap<>();
    /**
     * Super gifts wait here one by one in order and are never merged.
     */
    private static LinkedList<BaseGiftBean> pendingSuperGifts = new LinkedList<>();


    private final AtomicInteger showingCount = new AtomicInteger(0);
    private GiftParentLayout layout1;
    private GiftParentLayout layout2;
    private SuperGiftParentLayout superLayout;

    public GiftDisplayManager(GiftParentLayout layout1, GiftParentLayout layout2,
                              SuperGiftParentLayout superLayout) {
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.superLayout = superLayout;
        // Both layouts start with an empty-string tag, which popGift requires before it takes a
        // queued gift; it also keeps the (String) casts from seeing null.
        this.layout1.setTag("");
        this.layout1.setListener(this);
        this.layout2.setTag("");
        this.layout2.setListener(this);
        this.superLayout.setListener(this);
        new GiftHandler(this);
    }

    public void addGift(BaseGiftBean gift) {
        // Gifts merge per sender per type. For example, sender 42 with gift type 1 gives key
        // "42_1".
        String giftKey = gift.getSenderId() + "_" + gift.getGiftType();
        if (gift.getGiftType() == 3) {//超级礼物
            // If the super layout is busy, the gift waits until onSuperGiftEnd pops it.
            if (!tryShowSuperGift(gift, giftKey)) {
                pendingSuperGifts.add(gift);
            }

        } else {
            if (!tryShowGift(gift, giftKey)) {
                // No layout accepted the gift, so it waits, with its count merged into any queued
                // gift of the same key.
                queueGift(gift, giftKey);
            }

        }


    }

    /**
     * Returns false when the super layout is missing or still playing; on success the layout's tag
     * records the key.
     */
    public boolean tryShowSuperGift(BaseGiftBean gift, String giftKey) {
        boolean canShow = true;
        if (superLayout != null) {
            if (!superLayout.isPlaying()) {
                superLayout.setTag(giftKey);
                superLayout.addGift(gift);
                return canShow;
            }


        }
        canShow = false;
        return canShow;
    }

    public void queueGift(BaseGiftBean gift, String giftKey) {

        if (pendingGiftCounts.containsKey(giftKey)) {
            // The new gift's bean is dropped; only its count is added to the total for the bean
            // already queued.
            int counts = pendingGiftCounts.get(giftKey) + gift.getGiftCounts();
            pendingGiftCounts.put(giftKey, counts);
        } else {
            pendingGifts.add(gift);
            pendingGiftCounts.put(giftKey, gift.getGiftCounts());
        }
    }

    /**
     * 方法:展示礼物
     * <br/>
     * 描述:展示礼物
     */
    public void showGiftAnimation() {
        // Offers the queue head to each layout in turn; GiftHandler calls this for message what 1.
        LogUtil.debug("Gift", "showGiftAnimation--");
        popGift(layout1);
        popGift(layout2);
    }

    /**
     * 方法：是否可以展示此礼物
     */
    public boolean tryShowGift(BaseGiftBean gift, String giftKey) {

        boolean canShow = true;
        if (layout1 != null && layout2 != null) {
            Log.i("isShow", "isShowIng");
            // With play state 3 and a matching tag, the gift is added to the one already on
            // layout1. State 1 lets the gift claim layout1 by setting its tag. Any other state
            // falls through to layout2.
            if (layout1.getPlayState() == 3) {
                Log.i("isShow", "isShowIng  mGiftParentLayout1 == 3");
                String keyOfPlayingGift1 = (String) layout1.getTag();
                Log.i("isShow", "giftKey==" + giftKey + "--key1=" + keyOfPlayingGift1 + "--count=" + gift.getGiftCounts());
                if (giftKey.equals(keyOfPlayingGift1)) {
                    Log.i("isShow", "isShowIng  mGiftParentLayout1 == key true");
                    startAnimation(layout1, gift);
                    return canShow;
                }
                Log.i("isShow", "isShowIng  mGiftParentLayout1 == key false");
            } else if (layout1.getPlayState() == 1) {
                Log.i("isShow", "isShowIng  mGiftParentLayout1 == 1");
                layout1.setTag(giftKey);
                startAnimation(layout1, gift);
                return canShow;
            } else {
                Log.i("isShow", "isShowIng  mGiftParentLayout1 == 2");
            }

            // layout2 gets the same checks; if neither layout accepts, the caller queues the gift.
            if (layout2.getPlayState() == 3) {
                Log.i("isShow", "isShowIng  mGiftParentLayout2 == 3");
                String keyOfPlayingGift2 = (String) layout2.getTag();
                Log.i("isShow", "giftKey==" + giftKey + "--key2=" + keyOfPlayingGift2 + "--count=" + gift.getGiftCounts());
                if (giftKey.equals(keyOfPlayingGift2)) {
                    Log.i("isShow", "isShowIng  mGiftParentLayout2 == key true");
                    startAnimation(layout2, gift);
                    return canShow;
                }
                Log.i("isShow", "isShowIng  mGiftParentLayout2 == key false");
            } else if (layout2.getPlayState() == 1) {
                Log.i("isShow", "isShowIng  mGiftParentLayout2 == 1");
                layout2.setTag(giftKey);
                startAnimation(layout2, gift);
                return canShow;
            } else {
                Log.i("isShow", "isShowIng  mGiftParentLayout2 == 2");
            }

        }


        // Also reached when either layout is null, which sends every normal gift to the queue.
        canShow = false;
        return canShow;
    }

    /***
     * 方法：播放下一个礼物
     * <br>
     * 描述：播放下一个礼物
     */
    public synchronized void popGift(GiftParentLayout layout) {
        String giftKey;
        // A gift is popped only when this layout's tag is the empty string. The head bean takes
        // the merged count from pendingGiftCounts, both entries are removed, and the layout is
        // tagged with the key.
        if (((String) layout.getTag()).equals("")) {
            if (!pendingGifts.isEmpty()) {
                BaseGiftBean gift = pendingGifts.get(0);
                giftKey = gift.getSenderId() + "_" + gift.getGiftType();
                // Unboxing assumes the key is present; queueGift adds list and map entries
                // together, and clearAll clears both together.
                int counts = pendingGiftCounts.get(giftKey);
                pendingGiftCounts.remove(giftKey);
                pendingGifts.remove(gift);
                gift.setGiftCounts(counts);
                layout.setTag(giftKey);
                LogUtil.debug("Gift", "popGiftMessage--  key=0-- " + giftKey);
                startAnimation(layout, gift);
            }
        }

    }

    /**
     * 方法：播放下一个超级礼物
     * <br/>
     * 描述：播放下一个超级礼物
     */
    public synchronized void popSuperGift(SuperGiftParentLayout layout) {
        // Takes the oldest waiting super gift, tags the layout with its key and removes it from
        // the queue once it has been handed over.
        if (!pendingSuperGifts.isEmpty()) {
            BaseGiftBean gift = pendingSuperGifts.get(0);
            String giftKey = gift.getSenderId() + "_" + gift.getGiftType();
            layout.setTag(giftKey);
            layout.addGift(gift);
            pendingSuperGifts.remove(gift);
        }

    }

    private void startAnimation(GiftParentLayout layout, BaseGiftBean gift) {
        LogUtil.debug("isShow", "startGiftAnimation--");
        layout.addGift(gift);
        // Counts each gift handed to a normal layout, including gifts merged into one already
        // showing.
        showingCount.incrementAndGet();
    }

    @Override
    public void onGiftEnd(GiftParentLayout layout) {

        //当前礼物播放结束，播放下一个
        LogUtil.debug("isShow", "onFinishGiftMessage  key = " + layout.getTag().toString());
        // The next gift starts only if the finished layout's tag is still the empty string, as
        // popGift requires.
        popGift(layout);
    }

    public class GiftHandler extends Handler {
        private WeakReference<GiftDisplayManager> owner;

        public GiftHandler(GiftDisplayManager owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler holds the manager weakly and drops messages once the manager has been
            // collected.
            final GiftDisplayManager mAnimtaionEngine = owner.get();
            if (mAnimtaionEngine == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    mAnimtaionEngine.showGiftAnimation();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The queues are static, so this discards pending gifts queued by every instance, then stops
     * whatever each layout is showing.
     */
    public void clearAll() {
        pendingGifts.clear();
        pendingSuperGifts.clear();
        pendingGiftCounts.clear();
        if (layout1 != null) {
            layout1.cancelAnimations();
        }
        if (layout2 != null) {
            layout2.cancelAnimations();
        }
        if (superLayout != null) {
            superLayout.cancelAnimations();
        }


    }

    @Override
    public void onSuperGiftEnd(SuperGiftParentLayout layout) {
        //当前超级礼物播放结束，播放下一个
        popSuperGift(layout);
    }
}
