package arrow.talking.dinosaur;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
