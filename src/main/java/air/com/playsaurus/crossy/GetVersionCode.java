package air.com.playsaurus.crossy;

/**
Prints out the version of this version of the app.
**/
public class GetVersionCode {
    public static void main (String[] args) {
      // The version is a literal, so it changes only when this line is edited.
      System.out.println("0.11.1");
    }
}
