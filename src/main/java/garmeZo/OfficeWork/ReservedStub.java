package garmeZo.OfficeWork;

// Empty placeholder class
public final class ReservedStub {
	
}
