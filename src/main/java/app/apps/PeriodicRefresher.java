package app.apps;

/**
 * Refreshes uptime every second. Each run posts a new instance, and the chain stops once the
 * fragment has no activity.
 */
public final class PeriodicRefresher implements Runnable {

    public final SystemFragment owner;

    public PeriodicRefresher(SystemFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.uptime = owner.infoProvider.getUptime();

        if (owner.getActivity() == null) return;

        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Updates the item third from the end, passing uptime as payload, so infoItems
                // needs at least three entries.
                owner.adapter.notifyItemRangeChanged(owner.infoItems.size() - 3, 1, owner.uptime);
            }
        });
        owner.uptimeHandler.postDelayed(new PeriodicRefresher(owner), 1000);
    }
}
