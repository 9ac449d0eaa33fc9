package cloud;

/** Routes of the cloud stand-in for Rooms. */
class Rooms {
    static void register() {
    }
}
