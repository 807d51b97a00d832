package zct.hsgd.component.activity;

public class ShowImagePageFragment {
}
