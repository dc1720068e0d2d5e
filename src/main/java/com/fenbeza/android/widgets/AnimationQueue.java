/*
 * Runs horizontal slide animations on views, keeping one queue per view in a shared list that
 * every caller locks before touching. enqueue wraps the move in a QueuedAnimation, cancels the
 * current head of the view's queue and starts the new entry. Because the head is removed before
 * the new entry is added, a queue filled only through enqueue holds at most one entry. When an
 * animation ends, QueuedAnimation.onAnimationEnd tells the caller's listener, pops the finished
 * head and starts any next entry. Emptied queues stay in the list and are reused for other views.
 */
package com.fenbeza.android.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class AnimationQueue {

    /**
     * A queue's view is known only through its head entry, so an empty queue belongs to no view
     * and can be handed to any view.
     */
    private final List<List<QueuedAnimation>> animationQueues = new ArrayList<>();

    /**
     * The caller must hold the animationQueues lock. Returns the queue whose head targets this
     * view, else the first empty queue, else -1; e.g. with queues [anim on view A] and [] and
     * target B, the result is 1.
     */
    private int findQueueIndex(View target) {
        int queueIndex = -1;
        for (int i = 0; i < animationQueues.size(); i++) {
            if (animationQueues.get(i).size() > 0) {
                if (animationQueues.get(i).get(0).targetView == target) {
                    queueIndex = i;
                    break;
                }
            }
        }
        // No queue for this view yet: reuse an empty one if available
        if (queueIndex == -1) {
            for (int i = 0; i < animationQueues.size(); i++) {
                if (animationQueues.get(i).size() == 0) {
                    queueIndex = i;
                    break;
                }
            }
        }
        return queueIndex;
    }

    public void enqueue(View target, int x1, int x2, int duration, Animation.AnimationListener listener) {
        if (target == null) {
            return;
        }

        // The constructor sets a duration from the distance moved, and the next line replaces it
        // with the caller's duration.
        final QueuedAnimation anim = new QueuedAnimation(target, x1, x2);
        anim.setDuration(duration);
        // This also registers the entry as the animation's framework listener, even when listener
        // is null, and that registration is how the queue learns an animation ended.
        anim.setUserListener(listener);
        synchronized (animationQueues) {
            int queueIndex = findQueueIndex(target);
            List<QueuedAnimation> queue = null;
            if (queueIndex != -1) {
                queue = animationQueues.get(queueIndex);
                if (queue.size() >= 1) {
                    // Cancelling runs the old entry's onAnimationEnd on this thread, which already
                    // holds the lock. The entry was removed first, so that callback finds no head
                    // to pop and starts nothing.
                    QueuedAnimation previous = queue.remove(0);
                    previous.cancel();
                }
            }
            else {
                queue = new ArrayList<QueuedAnimation>();
                animationQueues.add(queue);
            }

            queue.add(anim);
            if (queue.size() == 1 && !anim.animation.hasStarted()) {
                anim.start();
            }
        }
    }

    public void cancelAnimations(View target) {
        if (target == null) {
            return;
        }
        synchronized (animationQueues) {
            int index = findQueueIndex(target);
            if (index != -1 && animationQueues.get(index).size() > 0) {
                final List<QueuedAnimation> queue = animationQueues.get(index);
                // The listeners are detached before the view's animation is cleared, so no end
                // callback reaches onAnimationEnd: the caller's listener is not told, and no next
                // entry is started.
                queue.get(0).clearListener();
                if (!queue.get(0).animation.hasEnded()) {
                    target.clearAnimation();
                }
                queue.clear();
            }
        }
    }

    private int indexOfAnimation(Animation animation) {
        for (int i = 0; i < animationQueues.size(); i++) {
            if (animationQueues.get(i).size() > 0) {
                if (animationQueues.get(i).get(0).animation == animation)
                    return i;
            }
        }
        return -1;
    }

    class QueuedAnimation implements AnimationListener {

        private final Animation animation;
        private AnimationListener userListener;
        private final View targetView;

        public QueuedAnimation(View target, int x1, int x2) {
            targetView = target;
            animation = new TranslateAnimation(x1, x2, 0, 0);
            // The default duration is 2 ms per pixel moved; e.g. x1 = 10 and x2 = 60 give 100 ms.
            animation.setDuration((int) (Math.abs(x2 - x1) * 2.0f));
            animation.setFillAfter(true);
            if (targetView instanceof ViewGroup) {
                ((ViewGroup) targetView).setAnimationCacheEnabled(false);
            }
        }

        private void notifyStart() {
            if (userListener != null) {
                userListener.onAnimationStart(animation);
            }
        }

        public void clearListener() {
            userListener = null;
            animation.setAnimationListener(null);
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            if (userListener != null) {
                userListener.onAnimationEnd(anim);
            }
            clearListener();
            targetView.clearAnimation();

            synchronized (animationQueues) {
                int index = indexOfAnimation(anim);
                List<QueuedAnimation> removedQueue = null;
                // If the animation was still a head, it is popped. If not, enqueue or cancel
                // already removed it, so the view's queue is only looked up for a successor.
                if (index != -1) {
                    removedQueue = animationQueues.get(index);
                    removedQueue.remove(0);
                } else {
                    index = findQueueIndex(targetView);
                    if (index != -1)
                        removedQueue = animationQueues.get(index);

                }
                if (removedQueue != null && removedQueue.size() > 0) {
                    removedQueue.get(0).start();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation anim) {
        }

        @Override
        public void onAnimationStart(Animation anim) {
        }

        public void start() {
            // Animations shorter than one frame at 36 fps finish immediately
            if (animation.getDuration() > 1000 / 36) {
                targetView.clearAnimation();
                targetView.setAnimation(animation);
                notifyStart();
            } else {
                notifyStart();
                onAnimationEnd(animation);
            }
        }

        public void cancel() {
            // If the animation has not started, start and then end are reported, so the caller
            // sees a full cycle. If it started but has not ended, the framework listener is
            // detached before cancelling, so the end arrives only through the direct call. If it
            // already ended, only the view is cleared.
            if (!animation.hasStarted()) {
                notifyStart();
                onAnimationEnd(animation);
            } else if (!animation.hasEnded()) {
                animation.setAnimationListener(null);
                animation.cancel();
                onAnimationEnd(animation);
            }
            targetView.clearAnimation();
        }

        public void setDuration(int duration) {
            animation.setDuration(duration);
        }

        public void setUserListener(AnimationListener listener) {
            userListener = listener;
            animation.setAnimationListener(this);
        }
    }
}
