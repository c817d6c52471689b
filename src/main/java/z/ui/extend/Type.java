/*
 * Plain data holder for one item of a selection list: a name, a numeric id, a number string, a
 * type string and a selected flag.
 */
package z.ui.extend;

/**
 * 选择框中的一项
 */
public class Type {

	private String typeName;
	private long typeIdL;
	private String typeNum;
	private String type;
	private boolean select;

	/**
	 * Fields start as null, 0 and false until the setters fill them.
	 */
	public Type() {
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public long getTypeIdL() {
		return typeIdL;
	}

	public void setTypeIdL(long typeIdL) {
		this.typeIdL = typeIdL;
	}

	public String getTypeNum() {
		return typeNum;
	}

	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
