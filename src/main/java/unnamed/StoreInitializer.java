package unnamed;

/**
 * Stateless shared factory. Every invoke returns a new InitializedModel, and the receiver is only
 * null-checked.
 */
public final class StoreInitializer extends LambdaBase implements UnaryFunction {
  public static final StoreInitializer INSTANCE = new StoreInitializer();

  public StoreInitializer() {
    super(1);
  }

  @Override
  public final Object invoke(Object receiver) {
    NullChecks.checkParameter((InitializerExtras) receiver, "$this$initializer");
    return new InitializedModel();
  }
}
