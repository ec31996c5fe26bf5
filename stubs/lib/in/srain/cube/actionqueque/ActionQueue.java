// Stand-in for cube-sdk's ActionQueue (not served by any registry): runs queued actions one after another.
package in.srain.cube.actionqueque;

import java.util.LinkedList;

public class ActionQueue {

    private final LinkedList<Action<?>> mQueue = new LinkedList<>();
    private boolean mBusy;

    public void add(Action<?> action) {
        mQueue.add(action);
        if (!mBusy) {
            popNext();
        }
    }

    public void notifyActionDoneThenTryToPopNext() {
        mBusy = false;
        popNext();
    }

    private void popNext() {
        Action<?> action = mQueue.poll();
        if (action != null) {
            mBusy = true;
            action.onAction();
        }
    }

    public static abstract class Action<T> {
        private T mBadge;

        public Action(T badge) {
            mBadge = badge;
        }

        public abstract void onAction();

        public T getBadge() {
            return mBadge;
        }
    }
}
