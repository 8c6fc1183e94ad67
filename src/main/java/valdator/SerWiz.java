/*
 * Reads and writes objects with Java serialization through file dialogs, reporting each outcome in
 * a message dialog owned by a Window. Load returns null on cancel, on an unreadable file or on any
 * failure. Save writes to the chosen file or to a typed path.
 */
package valdator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SerWiz {

	private Window win = new Window();
	
	public Object  Load() {
		try {
			JFileChooser jfc = new JFileChooser();
			jfc.showOpenDialog(win);
			
			File f = jfc.getSelectedFile();
			// A cancelled dialog gives null and falls through to the error message.
			if (f != null && f.canRead() && f.isFile()) {
				try (FileInputStream fis = new FileInputStream(f)) {
					ObjectInputStream ois = new ObjectInputStream(fis) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							// Only the names listed in isGraphClass may be resolved; any other
							// throws InvalidClassException, which is an IOException and ends in
							// the IOException dialog.
							if (!isGraphClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(), "Klasse nicht erlaubt");
							}
							return super.resolveClass(desc);
						}
					};
					Object obj = ois.readObject();
					ois.close();
					JOptionPane.showMessageDialog(win, "Datei gelesen!", "Erfolg", JOptionPane.INFORMATION_MESSAGE);
					return obj;
				}
			} else {
				JOptionPane.showMessageDialog(win, "Lesen aus Datei nicht möglich!", "Fehler", JOptionPane.ERROR_MESSAGE);
			}
		} catch (IOException ev) {
			JOptionPane.showMessageDialog(win, "IOException!", "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (ClassNotFoundException ec) {
			JOptionPane.showMessageDialog(win, "ClassNotFoundException!", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}
	
	/**
	 * Marker is a transient field of Vertex, so it is never written and needs no entry here.
	 */
	private static boolean isGraphClass(String name) {
		return name.equals(Graph.class.getName())
			|| name.equals(Vertex.class.getName())
			|| name.equals(Edge.class.getName())
			|| name.equals("java.util.HashMap")
			|| name.equals("java.util.LinkedList")
			|| name.equals("java.lang.String");
	}
	
	public void Save(Object obj){
		try {
			JFileChooser jfc = new JFileChooser();
			jfc.showSaveDialog(win);
			File f = jfc.getSelectedFile();
			// With no file chosen, the user can type a path; cancelling that input ends Save
			// silently.
			if (f== null) {
				String filename = JOptionPane.showInputDialog(win, "Pfad und Namen für neue Datei eingeben:", "C:\\object.ser");
				if (filename == null) return;
				f = new File(filename);
			}
			// createNewFile creates the file if absent so the canWrite and isFile checks can pass;
			// the stream overwrites an existing file.
			f.createNewFile();
				
			if (f.canWrite() && f.isFile()) {
				try (FileOutputStream fos = new FileOutputStream(f)) {
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(obj);
					oos.close();
				}
				JOptionPane.showMessageDialog(win, "Datei geschrieben!", "Erfolg", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(win, "Schreiben in Datei nicht möglich!", "Fehler", JOptionPane.ERROR_MESSAGE);
			}
		} catch (IOException ev){
			JOptionPane.showMessageDialog(win, "IOException!", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
}
