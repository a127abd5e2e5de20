package models;

/**
 * One mount on the mounts screen: where it is mounted, its device and type, "read only" or "read
 * write", its formatted used, free and total sizes and the used percentage.
 */
public final class MountInfoModel {
    public final String mountPoint;
    public final String device;
    public final String fsType;
    public final String readWrite;
    public final String used;
    public final String free;
    public final String total;
    public final int percent;

    public MountInfoModel(String mountPoint, String device, String fsType, String readWrite,
                          String used, String free, String total, int percent) {
        this.mountPoint = mountPoint;
        this.device = device;
        this.fsType = fsType;
        this.readWrite = readWrite;
        this.used = used;
        this.free = free;
        this.total = total;
        this.percent = percent;
    }
}
