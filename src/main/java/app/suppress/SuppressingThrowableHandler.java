package app.suppress;

public class SuppressingThrowableHandler extends b2.b_2 {

    @Override
    public final void a(Throwable cause, Throwable exception) {
        Integer num = SdkVersion.value;
        // addSuppressed exists from API 19. An unknown (null) version takes that path too.
        if (num == null || num.intValue() >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.a(cause, exception);
        }
    }
}
