/*
 * Names each kind of automation block and the JSON file its records are saved in.
 */
package LordaNo.AdvancedAutomation;

public enum AutomationBlockType {
    BLOCK_BREAKER("blockBreakers.json"),
    BLOCK_PLACER("blockPlacers.json");

    public final String fileLocation;

    AutomationBlockType(String fileLocation){
        this.fileLocation = fileLocation;
    }
}
