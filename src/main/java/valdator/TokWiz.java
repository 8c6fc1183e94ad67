package valdator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class TokWiz {
	
	private Window win = new Window();
	
	/**
	 * Liest ein Textdokument mit Graphangaben ein und
	 * erzeugt daraus einen Graphen
	 * @param g = Der Graph, dem der aus der Datei gewonnene Graph angehängt werden soll
	 */
	
	public void TokenizeFile(Graph g){
		//Öffnen-Dialog erzeugen
		JFileChooser jfc = new JFileChooser();
		jfc.showOpenDialog(win);
		//Datei auswählen lassen
		File f = jfc.getSelectedFile();
		//keine Datei gewählt (Abbrechen)
		if (f == null) return;
		//Reader definieren
		BufferedReader eingabeDatei;
		//Reader initialisieren
		try {
			eingabeDatei = new BufferedReader(new FileReader(f));
		} catch (IOException e) {
			eingabeDatei = null;
			JOptionPane.showMessageDialog(win, "Lesen aus Datei nicht möglich!", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		//erste Zeile einlesen
		String zeile; 
		try {
			// A failed open leaves eingabeDatei null. The loop then never runs and g stays
			// unchanged.
			zeile = eingabeDatei != null ? eingabeDatei.readLine() : null;
		} catch (IOException e) {
			zeile = null;
			JOptionPane.showMessageDialog(win, "Keine Zeile (1)", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		//OK, eine Zeile wurde eingelesen, also mal weitermachen...
		while (eingabeDatei != null && zeile != null){
			//Tokenizer anwerfen!
			StringTokenizer tokens = new StringTokenizer(zeile, " ;,");
			//Variablen definieren
			String nameStart;
			String nameZiel;
			String nameEdge;
			String gewichtString;
			int gewicht;
			// Each line holds start, target, edge name and an integer weight, separated by spaces,
			// semicolons or commas. Runs of separators count as one and extra tokens are ignored.
			// Example: "A;B,x 3" adds edge x from A to B with weight 3. A weight such as 2.5 fails
			// parsing and the line is skipped.
			try {
				//Tokens einlesen
				nameStart = tokens.nextToken();
				nameZiel = tokens.nextToken();
				nameEdge = tokens.nextToken();
				gewichtString = tokens.nextToken();
				gewicht=Integer.parseInt(gewichtString);
				//Kante in den Graphen einfügen
				g.addEdge(nameStart, nameZiel, nameEdge, gewicht);
			} catch (NoSuchElementException | NumberFormatException ez) {
				//Leerzeilen überspringen, andere unvollständige Zeilen melden
				if (zeile.trim().length() > 0) JOptionPane.showMessageDialog(win, "Zeile übersprungen: " + zeile, "Fehler", JOptionPane.ERROR_MESSAGE);
			}
			//gibt es noch eine? Dann geht das Spiel von vorne los....
			try {
				zeile = eingabeDatei.readLine();
			} catch (IOException eio) {
				zeile = null;
				JOptionPane.showMessageDialog(win, "Keine Zeile (2)", "Fehler", JOptionPane.ERROR_MESSAGE);
			}
		}
		try {
			if (eingabeDatei != null) eingabeDatei.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
