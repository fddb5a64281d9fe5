package cat.urysoft.legacy.ocr;

public final class R {
  private R() {}
  public static final class drawable {
    private drawable() {}
    public static final int icon = 2131165292;
  }
}
