package tr.com.galraren.phydics.basics;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
