/*
 * Runs an animation loop on its own handler thread, or on the main looper, though only the private
 * constructor can choose that. A start message initializes the root guide once width and height
 * are positive. Frame messages call the guides' frame-start hook, drawFrame and the frame-end
 * hook, and each scheduled frame is preceded by an update message. Guides hang off one root parent
 * guide, drawables sit in a list painted by drawElements, and named values live in a lazily
 * created map. Until started, the handler re-queues every message except the start message.
 */
package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawManager implements Handler.Callback {
    private int width;
    private int height;
    /**
     * Root of the guide tree; it is package-visible so GuideAdder can reach it.
     */
    ManagerDrawGuide guide;
    /**
     * -1 means no repeating frame chain; the 1001 case reads this each time it runs.
     */
    private int delay;
    private boolean started;
    private boolean useMainLooper;
    private Handler handler;
    private List<ElementDraw> draws;
    private Context context;
    private HashMap<String, Object> values;

    /**
     * attachChild does nothing while the root has no manager, so children added earlier are
     * attached here once the start message has set the manager.
     */
    private class ManagerDrawGuide extends ParentDrawGuide {
        @Override
        protected void onInit() {
            super.onInit();
            for (int i = 0; i < getChildren().size(); i++) {
                attachChild(getChildren().get(i));
            }
        }
    }
    
    public DrawManager() {
        this(false);
    }

    private DrawManager(boolean useMainLooper) {
        this.delay = -1;
        this.started = false;
        this.useMainLooper = useMainLooper;
        initHandler();
    }

    private void sendDelayedMessage(int delay, int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 1003 draws one frame without rescheduling itself, unlike 1001.
     */
    private void scheduleFrame(int delay) {
        scheduleMessage(delay, 1003);
    }

    private void scheduleMessage(int delay, int what) {
        // The update message is queued first at delay 0, so guides get onUpdate before the frame
        // it precedes.
        sendUpdateDelayed(0);
        sendDelayedMessage(delay, what);
    }

    private HashMap<String, Object> getValues() {
        if (values == null) {
            values = new HashMap<String, Object>();
        }
        return values;
    }

    private void sendUpdateDelayed(int delay) {
        Message msg = new Message();
        msg.what = 1000;
        handler.sendMessageDelayed(msg, delay);
    }

    private void initHandler() {
        guide = new ManagerDrawGuide();
        draws = new ArrayList<ElementDraw>();
        if (useMainLooper) {
            handler = new Handler(Looper.getMainLooper(), this);
        } else {
            HandlerThread thread = new HandlerThread("guideThread");
            thread.start();
            handler = new Handler(thread.getLooper(), this) {
                @Override
                public void dispatchMessage(Message msg) {
                    // Until started, keep re-posting messages (except the start message)
                    if (DrawManager.this.started || 1002 == msg.what) {
                        super.dispatchMessage(msg);
                    } else {
                        long time;
                        Message n;
                        time = msg.getData().getLong("atTime",
                                msg.getWhen() - 1);
                        n = Message.obtain(msg);
                        n.getData().putLong("atTime", time);
                        sendMessageAtTime(n, time);
                    }
                }
            };
        }
    }

    public void clearDraws() {
        synchronized (draws) {
            draws.clear();
        }
    }

    /**
     * Removes all guides and draws, clears values and removes the pending frame.
     */
    public void reset() {
        guide.removeAllChildren();
        clearDraws();
        clearValues();
        // Only the repeating frame is removed; queued updates and one-off 1003 frames still run.
        handler.removeMessages(1001);
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    public void setFrameDelay(int delay) {
        // A chain is kicked off only when started and no 1001 is pending. A positive delay starts
        // a repeating 1001 chain; zero or less draws a single 1003 frame. For example,
        // setFrameDelay(16) after start queues an update now and a frame in 16 ms, which then
        // reschedules itself.
        if (!hasPendingFrame() && started) {
            if (delay > 0) {
                scheduleMessage(delay, 1001);
            } else {
                scheduleFrame(0);
            }
        }
        // Stored after scheduling, and the 1001 case reads it when it runs, so a new value changes
        // the next interval and -1 stops rescheduling after the pending frame.
        this.delay = delay;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    /**
     * Remember that DrawGuide runs in the draw thread.
     * 
     * @param targetDelay
     *            delay
     * @param drawGuide
     *            drawguide
     */
    public void runGuideAfter(int targetDelay, final DrawGuide drawGuide) {
        // Runs on the manager thread after targetDelay ms. It replaces the root's first child, or
        // appends it if there are none, and changes nothing if the guide is already a child.
        post(new Runnable() {
            @Override
            public void run() {
                guide.setChild(0, drawGuide);
            }
        }, targetDelay);
    }

    public void runGuide(DrawGuide drawGuide) {
        runGuideAfter(0, drawGuide);
    }

    public void addDraw(ElementDraw drawGuide) {
        synchronized (draws) {
            draws.add(drawGuide);
        }
    }

    public void clearValues() {
        if (values != null) {
            values.clear();
        }
    }

    protected void drawElements(Canvas canvas) {
        // Shares the list lock with addDraw and clearDraws, which may be called from another
        // thread. Elements paint in insertion order, so later ones land on top.
        synchronized (draws) {
            for (int i = 0; i < draws.size(); i++) {
                draws.get(i).draw(canvas);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1000:
            guide.onUpdate();
            break;
        case 1001:
            // Rescheduling before drawing makes the interval run from the start of this frame, not
            // from its end; each reschedule also queues an update.
            if (getDelay() > -1) {
                scheduleMessage(getDelay(), 1001);
            }
            // fall through
        case 1003:
            guide.onFrameStart();
            drawFrame();
            guide.onFrameEnd();
            break;
        case 1002:
            // started makes initialization happen once, and a zero size leaves it unstarted so a
            // later start() can retry.
            synchronized (guide) {
                if (!started && getWidth() > 0 && getHeight() > 0) {
                    started = true;
                    // The manager is set before onInit so the root's onInit can attach its
                    // existing children.
                    guide.setManager(this);
                    guide.onInit();
                }
            }
            break;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String name) {
        return (T) getValues().get(name);
    }

    public <T> T getValueOrDefault(String name, T valueIfNotExist) {
        // A stored null counts as missing, so the default is returned for it as well.
        return getValue(name) != null ? getValue(name) : valueIfNotExist;
    }

    public int getDelay() {
        return delay;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasPendingFrame() {
        return handler.hasMessages(1001);
    }

    public boolean isStarted() {
        return started;
    }

    protected void start() {
        // Uptime 0 is earlier than anything queued, so the start message is placed at the head of
        // the queue.
        handler.sendEmptyMessageAtTime(1002, 0);
    }

    protected void stop() {
        handler.removeMessages(1001);
        if (!useMainLooper) {
            // Quitting ends the handler thread, and messages sent afterwards are not delivered, so
            // this manager's loop cannot run again.
            handler.getLooper().quit();
        }
    }

    protected void pause() {
        // Runs on the manager thread; before start, the runnable is re-queued like any other
        // message.
        post(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(1001);
                guide.onPause();
            }
        }, 0);
    }

    protected void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                // Restarts only when no frame or update is queued, so repeated focus gains neither
                // start parallel chains nor call onResume twice.
                if (!handler.hasMessages(1001)
                        && !handler.hasMessages(1000)) {
                    // Draws one frame at once and keeps repeating only while the delay is above
                    // -1.
                    sendDelayedMessage(0, 1001);
                    guide.onResume();
                }
            }
        }, 0);
    }

    protected boolean onTouch(MotionEvent event) {
        return guide.onTouch(event);
    }

    /**
     * Empty here; the host view's subclass decides how the frame reaches the screen.
     */
    protected void drawFrame() {
    	
    }

    public boolean post(Runnable action, long delayMillis) {
        return handler.postDelayed(action, delayMillis);
    }

    public void putValue(String name, Object value) {
        getValues().put(name, value);
    }
}
